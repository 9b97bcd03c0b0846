/*
 * Stores a list as a 4-byte big-endian count followed by each element written by the element
 * serializer, and reads it back in the same order. For example, a list of two records becomes the
 * count 2, then record one, then record two.
 */
package com.flurry.android.impl.ads.core.serializer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RecordListSerializer<T> implements Serializer<List<T>> {
    public final Serializer<T> serializer;

    public RecordListSerializer(Serializer<T> serializer) {
        if (serializer == null) {
            throw new IllegalArgumentException("RecordSerializer cannot be null");
        }
        this.serializer = serializer;
    }

    @Override
    public List<T> deserialize(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        RecordListDataInputStream dataStream = new RecordListDataInputStream(inputStream);
        // The data wrapper adds no buffering, so after this int the element bytes are still unread
        // on the raw stream that the element serializer reads. A negative count makes the
        // ArrayList constructor throw IllegalArgumentException.
        int count = dataStream.readInt();
        List<T> result = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            T internal = this.serializer.deserialize(inputStream);
            if (internal != null) {
                result.add(internal);
            } else {
                throw new IOException("Missing record.");
            }
        }
        return result;
    }

    @Override
    public void serialize(OutputStream outputStream, List<T> datas) throws IOException {
        if (outputStream == null) {
            return;
        }
        DataOutputStream dataStream = new RecordListDataOutputStream(outputStream);
        // A null list is written as count 0 and reads back as an empty list.
        int count = datas != null ? datas.size() : 0;
        dataStream.writeInt(count);
        for (int i = 0; i < count; i++) {
            this.serializer.serialize(outputStream, datas.get(i));
        }
        dataStream.flush();
    }
}

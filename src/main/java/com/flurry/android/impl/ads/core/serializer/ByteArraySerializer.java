/*
 * Serializes byte arrays as themselves: serialize writes the array unchanged with no length or
 * header, and deserialize hands the stream to GeneralUtil.copyStream with an in-memory buffer and
 * returns that buffer's bytes as a new array.
 */
package com.flurry.android.impl.ads.core.serializer;

import com.flurry.android.impl.ads.core.util.GeneralUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes raw bytes as they are and reads a stream to its end.
 */
public class ByteArraySerializer implements Serializer<byte[]> {

    @Override
    public void serialize(OutputStream outputStream, byte[] bytes) throws IOException {
        // A null stream or a null array writes nothing and throws nothing, the same output as an
        // empty array.
        if (outputStream != null && bytes != null) {
            outputStream.write(bytes);
        }
    }

    @Override
    public byte[] deserialize(InputStream inputStream) throws IOException {
        // A null stream gives null rather than an empty array.
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GeneralUtil.copyStream(inputStream, out);
        return out.toByteArray();
    }
}

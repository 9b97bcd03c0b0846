/*
 * Delegates both directions to a wrapped serializer held in a protected field, so subclasses can
 * wrap the streams before passing them on. With no wrapped serializer, serialize writes nothing
 * and deserialize returns null.
 */
package com.flurry.android.impl.ads.core.serializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Passes both directions to another serializer; subclasses wrap the streams.
 */
public class FilterSerializer<ObjectType> implements Serializer<ObjectType> {
    protected final Serializer<ObjectType> serializer;

    public FilterSerializer(Serializer<ObjectType> serializer) {
        this.serializer = serializer;
    }

    @Override
    public void serialize(OutputStream outputStream, ObjectType object) throws IOException {
        // A null wrapped serializer, stream or object makes serialize do nothing rather than
        // throw.
        if (serializer != null && outputStream != null && object != null) {
            serializer.serialize(outputStream, object);
        }
    }

    @Override
    public ObjectType deserialize(InputStream inputStream) throws IOException {
        // Returns null when either the wrapped serializer or the stream is null.
        if (serializer != null && inputStream != null) {
            return serializer.deserialize(inputStream);
        }
        return null;
    }
}

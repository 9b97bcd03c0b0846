package com.flurry.android.impl.ads.core.serializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes an object to a stream and reads it back.
 */
public interface Serializer<T> {

    void serialize(OutputStream outputStream, T object) throws IOException;

    T deserialize(InputStream inputStream) throws IOException;
}

/*
 * Wraps another serializer so its bytes pass through GZIP: serialize hands the superclass a
 * compressing stream over the caller's output, and deserialize hands it a decompressing stream
 * over the caller's input. A null stream does nothing, and deserialize then returns null.
 */
package com.flurry.android.impl.ads.core.serializer;

import com.flurry.android.impl.ads.core.util.GeneralUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipSerializer<ObjectType> extends FilterSerializer<ObjectType> {
    public GZipSerializer(Serializer<ObjectType> serializer) {
        super(serializer);
    }

    @Override
    public ObjectType deserialize(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            GZIPInputStream gzip = null;
            try {
                gzip = new GZIPInputStream(inputStream);
                return super.deserialize(gzip);
            } finally {
                GeneralUtil.safeClose(gzip);
            }
        }
        return null;
    }

    @Override
    public void serialize(OutputStream outputStream, ObjectType objectType) throws IOException {
        if (outputStream != null) {
            GZIPOutputStream gzip = null;
            try {
                gzip = new GZIPOutputStream(outputStream);
                super.serialize(gzip, objectType);
            } finally {
                GeneralUtil.safeClose(gzip);
            }
        }
    }
}

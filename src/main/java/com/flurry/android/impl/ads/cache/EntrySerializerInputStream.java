package com.flurry.android.impl.ads.cache;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Cache Entry serialization data input stream.
 */
public final class EntrySerializerInputStream extends DataInputStream {

    public EntrySerializerInputStream(InputStream in) {
        super(in);
    }

    /**
     * Leaves the underlying stream open.
     */
    @Override
    public final void close() {
    }
}

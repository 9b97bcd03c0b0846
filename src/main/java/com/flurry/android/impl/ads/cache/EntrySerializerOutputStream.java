package com.flurry.android.impl.ads.cache;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Cache Entry serialization data output stream.
 */
public final class EntrySerializerOutputStream extends DataOutputStream {

    public EntrySerializerOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * Leaves the underlying stream open.
     */
    @Override
    public final void close() {
    }
}

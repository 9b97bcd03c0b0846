/*
 * Data input wrapper whose close does nothing, so closing it leaves the underlying stream open for
 * further reads.
 */
package com.flurry.android.impl.ads.core.serializer;

import java.io.DataInputStream;
import java.io.InputStream;

public final class RecordListDataInputStream extends DataInputStream {
    public RecordListDataInputStream(InputStream in) {
        super(in);
    }

    // Leaves the wrapped stream open.
    @Override
    public final void close() {
    }
}

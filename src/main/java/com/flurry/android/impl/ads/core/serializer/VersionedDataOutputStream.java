/*
 * Data output wrapper whose close does nothing, so closing it leaves the underlying stream open
 * for further writes.
 */
package com.flurry.android.impl.ads.core.serializer;

import java.io.DataOutputStream;
import java.io.OutputStream;

public final class VersionedDataOutputStream extends DataOutputStream {
    public VersionedDataOutputStream(OutputStream out) {
        super(out);
    }

    // Leaves the wrapped stream open.
    @Override
    public final void close() {
    }
}

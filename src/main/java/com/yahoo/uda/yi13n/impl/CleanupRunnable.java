/*
 * Finishes one flush on the memory buffer's actor queue. It first reports the serializer's status
 * to the caller's flush callback, if there is one. Only on status 0 does it clear the events of
 * the buffer that was serialized; any other status leaves them in place.
 */
package com.yahoo.uda.yi13n.impl;

import com.yahoo.uda.yi13n.internal.Callback;

public final class CleanupRunnable implements Runnable {

    public final SerializeCallback serializeCallback;
    public final int status;

    public CleanupRunnable(SerializeCallback serializeCallback, int status) {
        this.serializeCallback = serializeCallback;
        this.status = status;
    }

    @Override
    public void run() {
        SerializeCallback currentSerializeCallback = serializeCallback;

        Callback.FlushCallback flushCallback = currentSerializeCallback.flushTask.callback;

        if (flushCallback != null) {
            flushCallback.onCompleted(status);
        }

        if (status == 0) {
            // remove the flushed events
            currentSerializeCallback.buffer.cleanup();
        }
    }
}

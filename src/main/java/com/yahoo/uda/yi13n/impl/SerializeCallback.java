/*
 * Completion handler for one serialized buffer. It carries the buffer and its FlushTask, and moves
 * the outcome onto the memory buffer's actor queue through CleanupRunnable, so cleanup is ordered
 * with addEvent.
 */
package com.yahoo.uda.yi13n.impl;

import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.I13NEventBuffer;

public final class SerializeCallback implements Callback.FlushCallback {

    public final FlushTask flushTask;
    public final I13NEventBuffer buffer;

    public SerializeCallback(FlushTask flushTask, I13NEventBuffer buffer) {
        this.flushTask = flushTask;
        this.buffer = buffer;
    }

    @Override
    public void onCompleted(final int status) {
        flushTask.actor.runAsync(new CleanupRunnable(this, status));
    }
}

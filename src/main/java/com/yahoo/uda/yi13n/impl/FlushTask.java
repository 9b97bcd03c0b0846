/*
 * Moves the memory buffer's pending events to the network serializer. It runs on the buffer's
 * actor queue, so it cannot overlap addEvent.
 */
package com.yahoo.uda.yi13n.impl;

import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.I13NEventBuffer;

public final class FlushTask implements Runnable {

    public final MemoryBuffer memoryBuffer;
    public final MemoryBuffer actor;
    public final Callback.FlushCallback callback;

    public FlushTask(MemoryBuffer memoryBuffer, MemoryBuffer actor, Callback.FlushCallback callback) {
        this.memoryBuffer = memoryBuffer;
        this.actor = actor;
        this.callback = callback;
    }

    @Override
    public void run() {
        MemoryBuffer currentMemoryBuffer = memoryBuffer;

        // An empty buffer queues nothing, so the flush callback is not invoked for it.
        if (currentMemoryBuffer.mEventBuffer.length() > 0) {
            I13NEventBuffer buffer = currentMemoryBuffer.mEventBuffer;
            // A fresh buffer is swapped in before serializing, so events added meanwhile go to the
            // new one. The old buffer is carried by the SerializeCallback until cleanup.
            currentMemoryBuffer.mEventBuffer = new I13NEventBuffer();
            currentMemoryBuffer.mNetworkSerializer.serializeAsync(buffer, new SerializeCallback(this, buffer));
        }
    }
}

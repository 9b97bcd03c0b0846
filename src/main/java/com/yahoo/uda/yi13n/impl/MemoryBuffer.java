/*
 * Holds tracked events in memory on its own actor queue and hands them to the NetworkSerializer in
 * batches. addEvent triggers flushToDisk in two cases: early, at 3 events, during the first six
 * flushes after start or after resetFlushCounter; or when the configured maximum is reached.
 * flushToDisk queues a FlushTask on the same queue, which swaps the buffer and serializes the old
 * one. SerializeCallback later cleans that buffer up on this queue as well.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.Event;
import com.yahoo.uda.yi13n.internal.I13NEventBuffer;

import java.util.Properties;

public class MemoryBuffer extends Actor {

    /**
     * Read from YI13NConfigOptionInMemoryMaxEvents. An absent, unparsable, zero or negative value
     * becomes 100.
     */
    protected int mMaxBufferCount;
    protected I13NEventBuffer mEventBuffer;
    protected NetworkSerializer mNetworkSerializer;
    /**
     * Count of early flushes done; early flushing stops once it passes 5.
     */
    protected int mFlushCounter = 0;

    public static final String TAG = "MemoryBuffer";

    // [default] Maximum number of events allowed to stay in the app buffer before flushed to the disk buffer
    protected static final int DEFAULT_MAX_EVENT_COUNT = 100;

    public MemoryBuffer(final QueueBase queue,
                 final NetworkSerializer networkSerializer,
                 final Properties properties,
                 final Context context) {
        super("NetworkSerializer", queue);

        runAsync(new Runnable() {
            @Override
            public void run() {
                mNetworkSerializer = networkSerializer;

                // initialize event buffer
                I13NEventBuffer.setContext(context);
                mEventBuffer = new I13NEventBuffer();

                try {
                    if (properties.containsKey("YI13NConfigOptionInMemoryMaxEvents")) {
                        mMaxBufferCount = Integer.parseInt(properties.get("YI13NConfigOptionInMemoryMaxEvents").toString());
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Max in-memory event count value not passed in correctly");
                }

                if (mMaxBufferCount <= 0) {
                    mMaxBufferCount = DEFAULT_MAX_EVENT_COUNT;
                }
            }
        });
    }

    public void addEvent(final Event newEvent) {
        final MemoryBuffer self = this;
        runAsync(new Runnable() {
            @Override
            public void run() {
                // A null event is not stored but still runs both threshold checks, so it can
                // trigger a flush of what is already buffered.
                if (newEvent != null) {
                    mEventBuffer.addEvent(newEvent);
                    Logger.d(TAG, "Event has been added to the event buffer");
                }

                // during the first few flushes, flush as soon as a small number of events is buffered
                if (mFlushCounter <= 5
                        && (mEventBuffer.length() >= 3)) {
                    // Example: after a reset, the third buffered event queues a flush and the
                    // counter goes from 0 to 1. This repeats until the counter reaches 6.
                    self.flushToDisk(null);
                    mFlushCounter++;
                }

                // first level of event buffer
                // flush when exceed the threshold (RAM buffer count)
                if (mEventBuffer.length() >= mMaxBufferCount) {
                    // Both checks can fire in one run because the queued FlushTask has not swapped
                    // the buffer yet. A task that then finds the buffer empty does nothing.
                    self.flushToDisk(null);
                }
            }
        });
    }

    /**
     * Callable from any thread; the flush runs later on this actor's queue. flushCallback is
     * reached through cleanup only when there was something to serialize.
     */
    public void flushToDisk(final Callback.FlushCallback flushCallback) {
        Logger.d(TAG, "FlushToDisk has been triggered");
        runAsync(new FlushTask(this, this, flushCallback));
    }

    /**
     * Re-enables the early 3-event flushes for the next six flushes.
     */
    public void resetFlushCounter() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mFlushCounter = 0;
            }
        });
    }
}

package com.syvatix.sdk.im.message;

import com.syvatix.sdk.im.StreamingComplete;

/**
 * Counts responses and reports completion once the count reaches the total.
 */
class BroadcastMessagesComplete implements StreamingComplete<LTMessageResponse> {

    private int totalCount = 0;

    /**
     * Volatile, so isComplete sees increments made from other threads.
     */
    private volatile int currentCount = 0;

    public BroadcastMessagesComplete(int totalCount) {
        this.currentCount = 0;
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public synchronized void increaseCount() {
        this.currentCount++;
    }

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The response is ignored. With a total of 3, this is true after three increaseCount calls,
     * and at once if the total is 0.
     */
    @Override
    public boolean isComplete(LTMessageResponse response) {
        return currentCount >= totalCount;
    }

}

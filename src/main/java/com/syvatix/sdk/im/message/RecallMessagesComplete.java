package com.syvatix.sdk.im.message;

import com.syvatix.sdk.im.StreamingComplete;

/**
 * Completes a recall stream once a response has been counted for each recalled message.
 */
class RecallMessagesComplete implements StreamingComplete<LTMessageResponse> {

    private int totalCount;

    /**
     * Volatile so isComplete sees increments made under the lock from other threads.
     */
    private volatile int currentCount = 0;

    public RecallMessagesComplete(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public synchronized void increaseCount() {
        this.currentCount++;
    }

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public boolean isComplete(LTMessageResponse response) {
        return currentCount >= totalCount;
    }
}

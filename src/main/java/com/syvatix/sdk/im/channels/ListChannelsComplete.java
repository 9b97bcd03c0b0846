package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.StreamingComplete;
import com.syvatix.sdk.im.queries.LTQueryChannelsResponse;

/**
 * Completes a batched channel list once the batch numbered as the last of batchTotal has come.
 */
public class ListChannelsComplete implements StreamingComplete<LTQueryChannelsResponse> {

    private static final ListChannelsComplete INSTANCE = new ListChannelsComplete();

    private volatile int currentCount = 0;
    private volatile int totalCount = 0;

    private ListChannelsComplete() {
    }

    public static ListChannelsComplete getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void increaseCount() {
        currentCount++;
    }

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * A response without batches, or the batch whose number reaches the total, ends the list.
     */
    @Override
    public boolean isComplete(LTQueryChannelsResponse response) {
        return response == null || response.getBatchNo() >= response.getBatchTotal();
    }
}

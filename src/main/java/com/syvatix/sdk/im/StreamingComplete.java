package com.syvatix.sdk.im;

/**
 * Decides when a streamed reply (several packets under one transID) is finished: each packet
 * raises the count, and the stream ends once isComplete holds.
 */
public interface StreamingComplete<T> {
    void increaseCount();

    void setTotalCount(int totalCount);

    boolean isComplete(T response);
}

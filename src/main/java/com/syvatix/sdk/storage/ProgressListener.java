package com.syvatix.sdk.storage;

/**
 * Told of the bytes moved so far for one transfer; done is true once the body is used up.
 */
public interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}

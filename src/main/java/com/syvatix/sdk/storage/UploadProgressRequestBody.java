/*
 * Wraps another request body for an upload and reports progress as it goes. writeTo sends the
 * wrapped body's bytes through a forwarding sink that adds each write to a running total before
 * passing that total to the listener. Media type and length come straight from the wrapped body.
 */
package com.syvatix.sdk.storage;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and tells the listener how many bytes have been written as it is sent.
 */
public class UploadProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    public UploadProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before any byte is written. If the wrapped body reports -1 (unknown length),
        // done is false on every update.
        long contentLength = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                if (progressListener != null) {
                    progressListener.update(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        });
        requestBody.writeTo(counting);
        // The counting sink is buffered, so bytes and their progress updates can still be held
        // here. Flushing pushes them through, and the last update with done true goes with them.
        counting.flush();
    }
}

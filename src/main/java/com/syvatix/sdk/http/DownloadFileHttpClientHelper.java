/*
 * Runs as an OkHttp interceptor step: the request proceeds first, and the response body is wrapped
 * only when a listener is registered under the request URL in the inherited progress-listener map.
 * The wrapper passes content type and length straight through and counts bytes as the caller
 * reads, reporting each read to that listener.
 */
package com.syvatix.sdk.http;

import com.syvatix.sdk.storage.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps the body of a download so the progress listener registered for this exact URL hears of
 * each chunk that is read.
 */
public class DownloadFileHttpClientHelper extends FileHttpClientHelper {
    @Override
    public Response setInterceptorAction(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // The lookup uses the whole URL string, query included, so any other spelling of the URL
        // finds no listener and the response is returned untouched.
        ProgressListener listener = getProgressListenerMap().get(request.url().toString());
        if (response.body() == null || listener == null) {
            return response;
        }
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The source is built only once, so every caller shares one running byte count; a
            // second wrapper would start counting again from zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                    long totalBytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        // For example, reads of 8192, 8192 and then -1 report totals of 8192,
                        // 16384 and 16384, with done set only on the last.
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                        // contentLength is -1 when the length is unknown, and the listener then
                        // receives -1 as the total.
                        progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                        return bytesRead;
                    }
                });
            }
            return bufferedSource;
        }
    }
}

/*
 * An upload variant of the file client. It looks up, by the request's full URL, the content type
 * and progress listener stored in the parent's maps. The type is sent as the Content-Type header,
 * and the body is wrapped in UploadProgressRequestBody with the listener.
 */
package com.syvatix.sdk.http;

import com.syvatix.sdk.storage.UploadProgressRequestBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UploadFileHttpClientHelper extends FileHttpClientHelper {
    @Override
    public Response setInterceptorAction(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request newRequest = request.newBuilder()
                .addHeader("Content-Type", getContentTypeMap().get(request.url().toString()))
                .method(request.method(), new UploadProgressRequestBody(request.body(),
                        getProgressListenerMap().get(request.url().toString())))
                .build();
        return chain.proceed(newRequest);
    }
}

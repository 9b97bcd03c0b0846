/*
 * Retrofit calls that download, upload or delete a file at a full caller-supplied URL; @Streaming
 * leaves the download body unbuffered, so the caller reads the stream.
 */
package com.syvatix.sdk.http.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileService {
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    @PUT
    Observable<ResponseBody> uploadFile(@Url String url, @Body RequestBody file);

    @DELETE
    Observable<ResponseBody> deleteFile(@Url String url);
}

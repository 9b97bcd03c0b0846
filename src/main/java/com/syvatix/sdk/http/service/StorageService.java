/*
 * Retrofit POSTs to a caller-supplied relative path. StorageLinkData bodies come back parsed as
 * StorageLinkResponse, and LTStorageAction bodies come back as a raw String.
 */
package com.syvatix.sdk.http.service;

import com.syvatix.sdk.http.request.StorageLinkData;
import com.syvatix.sdk.http.response.StorageLinkResponse;
import com.syvatix.sdk.storage.LTStorageAction;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface StorageService {
    /**
     * With encoded = true the link is inserted without URL-encoding, so any slashes in it stay
     * path separators.
     */
    @POST("{link}")
    Observable<StorageLinkResponse> getLink(@Path(value = "link", encoded = true) String link, @Body StorageLinkData bodyRequest);

    @POST("{link}")
    Observable<String> getLink(@Path(value = "link", encoded = true) String link, @Body LTStorageAction bodyRequest);
}

/*
 * Sends one POST to /rest, with the command in the Command header and the map as the body, and
 * returns the reply as a map.
 */
package com.syvatix.sdk.http.service;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IMServiceRx {
    @POST("/rest")
    Observable<Map<String, Object>> request(@Header("Command") String command, @Body Map<String, Object> bodyRequest);
}

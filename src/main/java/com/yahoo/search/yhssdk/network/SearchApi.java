/*
 * Declares the search service's HTTP endpoints for Retrofit, each returning an RxJava Observable
 * that emits the response. Query maps supply each request's parameters, and path placeholders take
 * the locale or region code.
 */
package com.yahoo.search.yhssdk.network;

import com.yahoo.search.yhssdk.data.ClientMetaResponseWrapper;
import com.yahoo.search.yhssdk.data.SearchHistoryWrapper;
import com.yahoo.search.yhssdk.network.data.ImageResponse;
import com.yahoo.search.yhssdk.network.data.SearchGatewayResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoints of the search service.
 */
public interface SearchApi {

    /**
     * Wrapping the body in Response exposes the HTTP status and leaves the raw bytes undecoded, so
     * error statuses arrive as items rather than as errors.
     */
    @GET("/sdk/v2/search,config")
    Observable<Response<ResponseBody>> requestSearchResponse(@QueryMap Map<String, Object> options);

    @GET("/sdk/v2/preferences/get")
    Observable<SearchGatewayResponse> getPreference();

    @POST("/sdk/v2/preferences/update")
    Observable<SearchGatewayResponse> updatePreference(@Body RequestBody options);

    @GET("/sdk/v2/search")
    Observable<SearchHistoryWrapper> requestHistory(@QueryMap Map<String, Object> options);

    /**
     * The intl argument is substituted into the path, so each region reaches its own suggestion
     * resource.
     */
    @GET("/sugg/gossip/gossip-{intl}-ura")
    Observable<String> requestSearchAssist(@Path("intl") String intl,
                                               @QueryMap Map<String, String> options);

    @GET("/sdk/v2/meta")
    Observable<ClientMetaResponseWrapper> requestMeta(@QueryMap Map<String, String> options);

    @GET("/v1.1/{locale}/i/view")
    Observable<ImageResponse> requestImage(@Path("locale") String locale,
                                           @QueryMap Map<String, String> options);
}

/*
 * Declares the Retrofit calls for preferences, image results, client metadata, suggestions,
 * history and the search response; each returns an RxJava Observable that sends its request when
 * subscribed. Paths start with "/", so Retrofit resolves them against the base URL's host and
 * drops any path the base URL has.
 */
package com.yahoo.search.yhssdk.network;

import com.yahoo.search.yhssdk.data.ClientMetaResponseWrapper;
import com.yahoo.search.yhssdk.data.SearchHistoryWrapper;
import com.yahoo.search.yhssdk.network.data.ImageResponse;
import com.yahoo.search.yhssdk.network.model.PreferenceResponse;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/** Retrofit endpoints that NetworkManager calls: the same search service paths as SearchApi. */
interface SearchService {

    @GET("/sdk/v2/preferences/get")
    Observable<PreferenceResponse> getPreference();

    @POST("/sdk/v2/preferences/update")
    Observable<PreferenceResponse> updatePreference(@Body RequestBody body);

    @GET("/v1.1/{locale}/i/view")
    Observable<ImageResponse> getImages(@Path("locale") String locale, @QueryMap Map<String, String> options);

    @GET("/sdk/v2/meta")
    Observable<ClientMetaResponseWrapper> getClientMeta(@QueryMap Map<String, String> options);

    /**
     * The intl value fills part of one segment, so "us" gives "/sugg/gossip/gossip-us-ura"; the
     * body comes back as a raw String.
     */
    @GET("/sugg/gossip/gossip-{intl}-ura")
    Observable<String> getSearchAssist(@Path("intl") String intl, @QueryMap Map<String, String> options);

    @GET("/sdk/v2/search")
    Observable<SearchHistoryWrapper> getSearchHistory(@QueryMap Map<String, Object> options);

    /**
     * Response wraps the unparsed body with status and headers, and non-2xx answers arrive as
     * values instead of errors.
     */
    @GET("/sdk/v2/search,config")
    Observable<Response<ResponseBody>> getSearchResponse(@QueryMap Map<String, Object> options);
}

/*
 * Builds the SDK's HTTP requests and returns them as RxJava Observables through Retrofit. Each
 * public request method fills a query-parameter map from stored settings, app info and,
 * optionally, device location. It then builds a fresh Retrofit and calls the matching
 * SearchService method. Most calls go through createRetrofit, which pairs the API base URL (dev or
 * production, chosen by a global flag) with a converter chosen by the caller and an OkHttp client
 * carrying gateway headers. The image request builds its own Retrofit without those gateway
 * headers. Every client adds consent, location, cookie, user-agent and device-id headers per
 * request through an interceptor, and all lookups read the single stored application context.
 */
package com.yahoo.search.yhssdk.network;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.squareup.moshi.Moshi;
import com.yahoo.search.yhssdk.SearchSdkManager;
import com.yahoo.search.yhssdk.YHSSearchSdk;
import com.yahoo.search.yhssdk.data.ClientMetaResponseWrapper;
import com.yahoo.search.yhssdk.data.SearchHistoryWrapper;
import com.yahoo.search.yhssdk.interfaces.INetworkManager;
import com.yahoo.search.yhssdk.network.adapter.SearchHistoryMoshiAdapter;
import com.yahoo.search.yhssdk.network.data.ImageResponse;
import com.yahoo.search.yhssdk.network.model.PreferenceResponse;
import com.yahoo.search.yhssdk.settings.SearchSDKSettings;
import com.yahoo.search.yhssdk.settings.SearchSettings;
import com.yahoo.search.yhssdk.utils.LocationHelper;
import com.yahoo.search.yhssdk.utils.Util;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetworkManager implements INetworkManager {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * initialised manager, with its context already set.
     */
    private static volatile NetworkManager instance;
    private Context context;

    /**
     * Lazily creates the one shared manager; the second null check inside the lock stops two
     * threads from both constructing one. Later calls ignore their argument, so the stored context
     * always comes from the first caller.
     */
    public static NetworkManager getInstance(Context appContext) {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    NetworkManager manager = new NetworkManager();
                    // Keeps the application context rather than the one passed in, so a
                    // short-lived context is not held by the long-lived singleton.
                    manager.context = appContext.getApplicationContext();
                    instance = manager;
                }
            }
        }

        return instance;
    }

    /**
     * Each call builds a new Retrofit and OkHttp client; nothing is cached between requests.
     */
    public Observable<PreferenceResponse> getPreference() {
        return createRetrofit(getBaseUrl(), MoshiConverterFactory.create())
                .create(SearchService.class).getPreference();
    }

    /**
     * The offset is passed through unchanged as "b", and the page size is fixed at 30 through "n".
     */
    public Observable<ImageResponse> requestImages(String query, int offset) {

        // This host-locale value goes to getImages as a separate argument, not in the query map.
        String bn = Util.getBNHostLocale(context);
        int imagesPerPage = 30;

        Map<String, String> params = new HashMap<>();
        params.put("p", query);
        params.put("o", "js");
        params.put("native", "1");
        params.put("b", String.valueOf(offset));
        params.put("vm", SearchSDKSettings.getSafeSearch(context));
        params.put("n", String.valueOf(imagesPerPage));
        params.put("voice", "0");
        params.put("euconsent", SearchSDKSettings.getEuConsent(context));
        params.put("gdpr", String.valueOf(SearchSDKSettings.getGdpr(context)));
        params.put("publisherType", String.valueOf(SearchSDKSettings.getPublisherType()));
        params.put("us_privacy", SearchSDKSettings.getCCPAConsent(context));

        // hspart and hsimp are added only when non-null, so an unset value sends no parameter at
        // all.
        String hspart = SearchSettings.getHspart();
        if (hspart != null) {
            params.put("hspart", hspart);
        }

        String hsimp = SearchSettings.getHsimp();
        if (hsimp != null) {
            params.put("hsimp", hsimp);
        }

        params.put("sdkver", "YHS1.0");
        params.put("device", "smartphone");

        // Use app info instead of search box name/version
        params.put("storeid", Util.getAppPackageName(context));
        params.put("storeidver", Util.getAppVersion(context));

        // tsrc is derived from the same hspart value; a null result leaves ".tsrc" out entirely.
        String tsrc = Util.getTsrc(hspart);
        if (tsrc != null) {
            params.put(".tsrc", tsrc);
        }

        // Unlike the other requests, this uses a fixed host and createClient(null), so the
        // interceptor adds the common headers but no gateway headers.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://m.search.yahoo.com/")
                .addConverterFactory(MoshiConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(createClient(null))
                .build();

        return retrofit.create(SearchService.class)
                .getImages(bn, params);
    }

    /**
     * Fetches client metadata from the API base URL, with market and language taken from the
     * device country and default locale at call time.
     */
    public Observable<ClientMetaResponseWrapper> requestMeta() {

        Map<String, String> params = new HashMap<>();
        params.put("get", "clientMeta");
        params.put("product", "yahoo");
        params.put("entry", "sdk");
        params.put("device", "phone");
        params.put("vertical", "web");
        params.put("intl", Util.getCountryCode(context).toLowerCase());
        params.put("lang", Util.toFormedLanguage(Locale.getDefault()));

        return createRetrofit(getBaseUrl(), MoshiConverterFactory.create())
                .create(SearchService.class).getClientMeta(params);
    }

    /**
     * Returns the raw response as a String, because the scalars converter is used instead of
     * Moshi. The endpoint, result count and crumb all come from SearchSdkManager at call time.
     */
    public Observable<String> requestSearchAssist(String query) {

        Map<String, String> params = new HashMap<>();
        params.put("command", query);
        params.put("output", "sd1");
        params.put("appid", "mobilesdk");
        params.put("nresults", String.valueOf(SearchSdkManager.getInstance().getGossipResultCount()));
        // Converts to whole seconds by integer division: 12345 ms becomes 12.
        params.put("t_stmp", String.valueOf(System.currentTimeMillis() / (long) 1000));
        params.put("", "YOUR_SEARCH_ASSIST_ID");
        params.put("spaceid", "1197805705L");
        params.put("mtestid", "SA_123");
        params.put("f", SearchSDKSettings.getSearchHistoryEnabled(context) ? "1" : "0");
        // An empty query adds bg=1; query must be non-null, or equals throws.
        if (query.equals("")) {
            params.put("bg", "1");
        }

        // Location is attached only when precise geolocation is enabled and a fix exists,
        // formatted as longitude then latitude, separated by a comma.
        if (SearchSDKSettings.getPreciseGeoLocation(context)) {
            Location location = LocationHelper.getInstance(context).getLocation();
            if (location != null) {
                params.put("ll", String.valueOf(location.getLongitude()) + ","+ String.valueOf(location.getLatitude()));
            }
        }

        params.put(".crumb", SearchSdkManager.getInstance().getGossipResultCrumb());

        // The lowercased country code is passed to getSearchAssist as its own argument, separate
        // from the map.
        return createRetrofit(SearchSdkManager.getInstance().getGossipEndpoint(), ScalarsConverterFactory.create())
                .create(SearchService.class)
                .getSearchAssist(Util.getCountryCode(context).toLowerCase(), params);
    }

    /**
     * hsimp selects the operation: "deleteAll" is sent as "delete" with an all-entries context,
     * and any other value is sent as given. A non-empty nextTimestamp becomes a paging context for
     * "get" or a single-entry context for "delete".
     */
    @Override
    public Observable<SearchHistoryWrapper> requestSearchHistory(String hsimp, String query, String nextTimestamp) {
        final String PRODUCT = "api";
        final String HSPART = "userSession";
        final String OUTPUT_SCHEMA = "mrp";
        final String DEVICE_PHONE = "phone";
        final String VERTICAL_WEB = "web";

        // Values are Object so the integer hits count can sit alongside the strings.
        Map<String, Object> params = new HashMap<>();
        params.put("os", "android");
        params.put("entry", "data");
        params.put("product", PRODUCT);
        params.put("hspart", HSPART);
        params.put("outSchema", OUTPUT_SCHEMA);
        params.put("device", DEVICE_PHONE);
        params.put("query", query);

        params.put("hspart-hsimp", "deleteAll".equals(hsimp) ? "delete" : hsimp);

        // Example: hsimp "get" with nextTimestamp "42" yields "sh::start::42", and "delete" yields
        // "sh::ts::42"; any other hsimp ignores the timestamp.
        if (!TextUtils.isEmpty(nextTimestamp)) {
            if ("get".equals(hsimp)) {
                params.put("context", "sh::start::" + nextTimestamp);
            } else if ("delete".equals(hsimp)) {
                params.put("context", "sh::ts::" + nextTimestamp);
            }
        }

        // deleteAll never matches the branch above, so its context is always the all-entries
        // marker.
        if ("deleteAll".equals(hsimp)) {
            params.put("context", "sh::all::1");
        }

        // Unlike requestSearchAssist, the location is fetched before the setting is checked, and
        // it is sent as separate latitude and longitude values.
        Location location = LocationHelper.getInstance(context).getLocation();

        if (SearchSDKSettings.getPreciseGeoLocation(context) && location != null) {
            params.put("loclat", String.valueOf(location.getLatitude()));
            params.put("loclon", String.valueOf(location.getLongitude()));
        }

        // Generate a new page view id every time an API call is made
        params.put("pvid", UUID.randomUUID().toString());
        params.put("market", Util.getCurrentLocale(context));
        params.put("vertical", VERTICAL_WEB);
        params.put("vm", SearchSDKSettings.getSafeSearch(context));

        String tsrc = Util.getTsrc(SearchSettings.getHspart());
        if (tsrc != null) {
            params.put("tsrc", tsrc);
        }

        params.put("spaceid", YHSSearchSdk.getSpaceId());
        params.put("rawUserAgent", System.getProperty("http.agent"));
        params.put("hits", 10);

        String appBuildType = Util.getAppBuildType(context);
        params.put("env", appBuildType);

        String appVersion = Util.getAppVersion(context);
        params.put("version", appVersion);

        // Registering the adapter makes the nested modules map and data object decode through
        // SearchHistoryMoshiAdapter instead of the default reflective adapters.
        Moshi moshi = new Moshi.Builder().add(new SearchHistoryMoshiAdapter()).build();

        return createRetrofit(getBaseUrl(), MoshiConverterFactory.create(moshi))
                .create(SearchService.class)
                .getSearchHistory(params);
    }

    /**
     * Returns the whole Retrofit Response around the raw body, leaving status checks and parsing
     * to the caller.
     */
    public Observable<retrofit2.Response<ResponseBody>> requestSearchResponse(Map<String, Object> params) {
        MoshiConverterFactory factory = MoshiConverterFactory.create();
        return createRetrofit(getBaseUrl(), factory).create(SearchService.class)
                .getSearchResponse(params);
    }

    /**
     * Only the "post_body" entry is used; its toString is sent as the JSON request body. A missing
     * key throws NullPointerException.
     */
    public Observable<PreferenceResponse> updatePreference(Map<String, Object> params) {
        Retrofit retrofit = createRetrofit(getBaseUrl(), MoshiConverterFactory.create());

        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                params.get("post_body").toString());

        return retrofit.create(SearchService.class).updatePreference(body);
    }

    /**
     * The dev flag is read on every call, so changing it affects all later requests.
     */
    private static String getBaseUrl() {
        return YHSSearchSdk.getIsDev() ? "https://api.dev.search.yahoo.com/" : "https://api.search.yahoo.com/";
    }

    /**
     * Clients built here carry the headers from Util.getGatewayHeaders as well as the common
     * headers.
     */
    private Retrofit createRetrofit(String baseUrl, Converter.Factory requestConvertor) {

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(requestConvertor)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient(Util.getGatewayHeaders()))
                .build();
    }

    /**
     * headers may be null. The interceptor keeps a reference to it and applies it on every
     * request, after the common headers.
     */
    private OkHttpClient createClient(final Map<String, String> headers) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // Rebuilds the request with the same method and body, so only the headers change.
                Request.Builder builder1 = originalRequest.newBuilder()
                        .method(originalRequest.method(), originalRequest.body());

                addHeaders(builder1, headers);
                return chain.proceed(builder1.build());
            }
        });

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        // At level NONE this interceptor logs nothing unless its level is raised.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(loggingInterceptor);

        return builder.build();
    }

    /**
     * header() replaces any earlier value with the same name, so caller headers, added last,
     * override the common ones; for example, a gateway User-Agent would replace the computed one.
     */
    private void addHeaders(Request.Builder builder1, Map<String, String> headers) {
        // Add EU consents
        if (SearchSDKSettings.getCoreEuConsent(context)) {
            builder1.header("X-GUCE-EXEMPT", "1");
        }

        // Add location information
        Location location = LocationHelper.getInstance(context).getLocation();
        if (location != null) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            // A coordinate of exactly 0 on either axis skips the header. Example: latitude 37.5
            // and longitude -122.1 give "37.5; -122.1 epu=100".
            if (longitude != 0 && latitude != 0) {
                String location_str = latitude + "; " + longitude + " epu=100";
                builder1.header("Geo-Position", location_str);
            }
        }

        String deviceId = Util.getDeviceId(context);
        builder1.header("Cookie", Util.getCookies())
                .header("User-Agent", Util.retrieveUserAgent(context))
                .header("DeviceID", deviceId);

        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                builder1.header(key, headers.get(key));
            }
        }
    }
}

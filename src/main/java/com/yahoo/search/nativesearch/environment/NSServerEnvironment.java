/*
 * Builds NetworkRequest objects for card, search-assist, history, preferences, meta, trending-news
 * and data API calls. getCardsNetworkRequest picks a set*Uri or setCardsUriAndBody method by query
 * type. Each of these writes the shared uriBuilder field, and some also return a body or change
 * requestMethod. The getter then blocks until the SDK init observable finishes and fills the
 * headers, and combines builder, headers, method and body into the request. Parameters pass
 * through appendQueryParams, which drops nulls and the query_type and cookie keys, and through
 * addBucketParam, which copies the bucket opt-in from DebugModeManager.
 */
package com.yahoo.search.nativesearch.environment;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.yahoo.mobile.android.broadway.interfaces.ICardsServerEnvironment;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.debug.DebugModeManager;
import com.yahoo.search.nativesearch.interfaces.IDataAPIServerEnvironment;
import com.yahoo.search.nativesearch.preference.NSPreferences;
import com.yahoo.search.nativesearch.settings.NSSDKSettings;
import com.yahoo.search.nativesearch.ui.fragment.SearchContainerFragment;
import com.yahoo.search.nativesearch.util.TextUtils;
import com.yahoo.search.nativesearch.util.Util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class NSServerEnvironment implements ICardsServerEnvironment, IDataAPIServerEnvironment {

    /**
     * Written by the set*Uri methods and read by the two request getters, which are synchronized
     * on this instance so concurrent getter calls do not replace each other's builder.
     */
    public Uri.Builder uriBuilder;
    /**
     * The set*Uri methods call contextRef.get(), so they need an instance made with the Context
     * constructor; the no-argument constructor leaves this field null.
     */
    public WeakReference<Context> contextRef;
    /**
     * Method code handed to NetworkRequest; only setPreferencesUri changes it, when the query
     * carries a method parameter.
     */
    public int requestMethod;

    public NSServerEnvironment() {
    }

    public NSServerEnvironment(final Context context) {
        this();
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Uses the NSSDKSettings endpoint override when one is set and adds fixed appid, noHawk and
     * intl parameters for it; otherwise it targets the gateway's search,config path with the query
     * parameters alone.
     */
    public final void setAvengersUri(SearchQuery query) {
        Map<String, Object> params = query.getQueryParameters();
        String avengersEndpoint = NSSDKSettings.getAvengersEndpoint(contextRef.get());
        String urlPath = avengersEndpoint != null ? avengersEndpoint : Util.getGatewayEndpoint(contextRef.get()) + "search,config";
        uriBuilder = Uri.parse(urlPath).buildUpon();
        if (avengersEndpoint != null) {
            params.put("appid", "web");
            params.put("noHawk", "1");
            params.put("intl", "us");
        }
        appendQueryParams(uriBuilder, query.getQueryParameters());
    }

    /**
     * Builds the search-assist URL from the vertical's gossip endpoint after removing the query
     * key. Keys already in the endpoint's query string are skipped so the endpoint's values win:
     * endpoint ?appid=a with params {appid=b, p=cat} gives ?appid=a&p=cat.
     */
    public final void setGossipUri(SearchQuery query) {
        SearchContainerFragment.Pivot pivot = query.getVertical();
        Uri uri = Uri.parse(SearchSdkManager.getInstance().getGossipEndpoint(pivot));
        boolean containsQueryCopy = query.getQueryParameters().containsKey("query");
        if (containsQueryCopy)
            query.getQueryParameters().remove("query");
        addBucketParam(query.getQueryParameters());
        Map<String, Object> params = query.getQueryParameters();
        uriBuilder = uri.buildUpon();
        for (Map.Entry<String, Object> paramEntry : params.entrySet()) {
            String key = paramEntry.getKey();
            if (uri.getQueryParameter(key) != null) continue;
            Object paramValue = paramEntry.getValue();
            if (!(paramValue == null || "query_type".equals(key) || "cookie".equals(key)))
                uriBuilder.appendQueryParameter(key, String.valueOf(paramValue));
        }
    }

    /**
     * Util.appendSearchHistoryParam runs before the parameters are appended, so whatever it adds
     * to the query reaches the URL.
     */
    public final void setSearchUri(SearchQuery query) {
        String urlPath = Util.getGatewayEndpoint(contextRef.get()) + "search";
        Util.appendSearchHistoryParam(contextRef.get(), query);
        Uri uri = Uri.parse(urlPath);
        uriBuilder = uri.buildUpon();
        appendQueryParams(uriBuilder, query.getQueryParameters());
    }

    /**
     * env comes from the stored preference when that is non-empty, otherwise from the app build
     * type.
     */
    public final void setMetaUri(SearchQuery query) {
        Map<String, Object> params = query.getQueryParameters();
        Uri uri = Uri.parse(Util.getMetaEndpoint(contextRef.get()));
        uriBuilder = uri.buildUpon();
        if (!TextUtils.isEmpty(NSPreferences.getEnv(contextRef.get()))) {
            params.put("env", NSPreferences.getEnv(contextRef.get()));
        } else {
            params.put("env", Util.getAppBuildType(contextRef.get()));
        }
        appendQueryParams(uriBuilder, params);
    }

    /**
     * A method for setting URL and request body.
     *
     * @param query search query object
     * @return body package of the request URL
     */
    public final byte[] setCardsUriAndBody(SearchQuery query) {
        // Pivot queries first get extra parameters from Util.appendQueryParams; query_type must be
        // present, since equals is called on its value.
        boolean isPivot = query.getQueryParameters().get("query_type").equals("pivot");
        if (isPivot)
            Util.appendQueryParams(contextRef.get(), query);

        String avengersEndpoint = NSSDKSettings.getAvengersEndpoint(contextRef.get());
        String urlPath = avengersEndpoint;
        if (avengersEndpoint == null)
            urlPath = Util.getGatewayEndpoint(contextRef.get()) + "search,config";
        uriBuilder = Uri.parse(urlPath).buildUpon();
        addBucketParam(query.getQueryParameters());
        if (avengersEndpoint != null) {
            Map<String, Object> params = query.getQueryParameters();
            params.put("appid", "web");
            params.put("noHawk", "1");
            params.put("intl", "us");
        }
        appendQueryParams(uriBuilder, query.getQueryParameters());

        // The body is the context parameters as a JSON object in the platform default charset,
        // e.g. {lat=1.5} becomes {"lat":1.5}; with no context or an empty map there is no body.
        if (query.getQueryContext() != null) {
            Map<String, Object> params = query.getQueryContext().getContextParameters();
            if (params != null && params.size() > 0) {
                Gson gson = new GsonBuilder().create();
                JsonElement jsonElem = gson.toJsonTree(params).getAsJsonObject();
                BroadwayLog.d("CardsRequest", "req JSON: " + jsonElem.toString());
                return jsonElem.toString().getBytes();
            }
        }
        return null;
    }

    /**
     * An Integer under method goes into requestMethod: 0 selects preferences/get and any other
     * value preferences/update, e.g. method=1 targets preferences/update. The body is the bytes of
     * post_body's toString, or null without it. No query parameters are appended.
     */
    public final byte[] setPreferencesUri(SearchQuery query) {
        byte[] body = null;
        Map<String, Object> params = query.getQueryParameters();
        if (params.containsKey("method")) {
            requestMethod = (Integer) query.getQueryParameters().get("method");
        }
        String method = requestMethod == 0 ? "get" : "update";
        uriBuilder = Uri.parse(Util.getGatewayEndpoint(contextRef.get()) + "preferences/" + method).buildUpon();

        if (params.containsKey("post_body")) {
            body = params.get("post_body").toString().getBytes();
        }
        return body;
    }

    /**
     * A method for getting CardsNetworkRequest.
     *
     * @param cardsPayload A cards request payload.
     * @return a CardsNetworkRequest object for a given payload. If uriBuilder is null or
     * header is empty, null is returned.
     */
    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public synchronized NetworkRequest getCardsNetworkRequest(Query cardsPayload) {
        // Other payload types are wrapped so the set*Uri methods can use the SearchQuery
        // accessors.
        final SearchQuery query;
        if (!(cardsPayload instanceof SearchQuery)) {
            query = new SearchQuery(cardsPayload);
        } else {
            query = (SearchQuery) cardsPayload;
        }
        // Cleared first so that an unmatched query type leaves it null and the method returns null
        // instead of reusing an earlier call's URL.
        uriBuilder = null;
        final Map<String, String> headers = new HashMap<>();
        byte[] body = null;
        // Reset so that an earlier preference update's method does not carry over into this
        // request.
        requestMethod = 0;
        switch (query.getQueryType()) {
            case "search_web":
            case "search_web_from_sugg":
            case "search_web_from_requery":
            case "search_news":
            case "search_image":
            case "search_video":
            case "pivot":
                body = setCardsUriAndBody(query);
                break;
            case "search_ass":
            case "search_assist_history":
                setGossipUri(query);
                break;
            case "search_history":
                setSearchUri(query);
                break;
            case "search_preference":
                body = setPreferencesUri(query);
                break;
            case "meta":
                setMetaUri(query);
                break;
            case "trending_news":
                setAvengersUri(query);
                break;
            // Unknown types build no URL, so the null-builder check below returns null.
            default:
                break;
        }

        // Request headers are filled in once SDK initialization has finished
        final Object lock = new Object();
        // A one-element array because the anonymous observer can only capture effectively final
        // locals. The flag also covers a callback that fires before wait is reached, which a bare
        // notify would miss.
        final boolean[] done = new boolean[1];
        // Headers are filled only when SDK init completes or fails; the request is built after
        // that has happened.
        NativeSearchSdk.getInitSearchSDKObservable().subscribe(new Observer<Boolean>() {
            // Headers are filled on completion and on error alike, so a failed init still releases
            // the waiting thread.
            @Override
            public final void onCompleted() {
                Util.setCardsRequestHeaders(contextRef.get(), headers);
                synchronized (lock) { done[0] = true; lock.notify(); }
            }

            @Override
            public final void onError(Throwable e) {
                Util.setCardsRequestHeaders(contextRef.get(), headers);
                synchronized (lock) { done[0] = true; lock.notify(); }
                Log.e("NSServerEnvironment", "get initSearchSDKObservable error. Cookies are not set successfully in header", e);
            }

            @Override
            public final void onNext(Boolean isCookieSet) {}
        });

        // Blocks until the init callback has filled the headers.
        synchronized (lock) {
            while (!done[0]) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt status for the caller and gives up without a request.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            // Empty headers mean setCardsRequestHeaders added nothing, and no request is built
            // without them.
            if (uriBuilder == null || headers.isEmpty()) {
                Log.d("NSServerEnvironment", "Unable to get a CardsNetworkRequest object because either mUriBuilder is null or header is empty.");
                return null;
            }
            String cardsUri = uriBuilder.build().toString();
            Log.d("NSServerEnvironment", "mUriBuilder: " + cardsUri);
            Log.d("NSServerEnvironment", "header of mUriBuilder: " + headers.keySet());
            return new NetworkRequest(requestMethod, cardsUri, headers, body);
        }
    }

    @Override
    public synchronized NetworkRequest getDataAPINetworkRequest(String dataApiHost, Map<String, Object> params, Map<String, String> headers) {
        // Uses caller-supplied headers and does not wait for SDK init. The builder is assigned
        // just above, so only an empty headers map gives null; method 0 and no body are fixed.
        uriBuilder = Uri.parse(dataApiHost + "search").buildUpon();
        addBucketParam(params);
        appendQueryParams(uriBuilder, params);
        if (uriBuilder != null && !headers.isEmpty()) {
            String uri = uriBuilder.build().toString();
            Log.d("NSServerEnvironment", "mUriBuilder: " + uri);
            Log.d("NSServerEnvironment", "header of mUriBuilder: " + headers.keySet());
            return new NetworkRequest(0, uri, headers, null);
        } else {
            Log.d("NSServerEnvironment", "Unable to get a DataAPINetworkRequest object because either mUriBuilder is null or header is empty.");
            return null;
        }

    }

    /**
     * An empty opt-in (per TextUtils.isEmpty) leaves params untouched; otherwise it overwrites any
     * existing bucket entry.
     */
    public static void addBucketParam(Map<String, Object> params) {
        String bucket = DebugModeManager.getInstance().getXmsBucketOptIn();
        if (!TextUtils.isEmpty(bucket)) {
            params.put("bucket", bucket);
        }
    }

    /**
     * Iterates a HashMap copy, so parameter order in the URL follows HashMap iteration, not the
     * input order. Example: {p=cats, query_type=search_web, cookie=c, n=null} appends only p=cats;
     * values go through String.valueOf, so 10 becomes "10".
     */
    public static void appendQueryParams(Uri.Builder uriBuilder, Map<String, Object> params) {
        Map<String, Object> tmp = new HashMap<>(params);
        for (Map.Entry<String, Object> paramEntry : tmp.entrySet()) {
            String key = paramEntry.getKey();
            Object paramValue = paramEntry.getValue();
            if (paramValue == null || "query_type".equals(key) || "cookie".equals(key)) {
                // do not add this query parameter.
            } else {
                uriBuilder.appendQueryParameter(key, String.valueOf(paramValue));
            }
        }
    }
}

package com.yahoo.search.nativesearch.provider;

import android.content.Context;
import android.util.Log;

import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.network.NetworkVolleySync;
import com.yahoo.search.nativesearch.Constants;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.data.ContextualBannerInfo;
import com.yahoo.search.nativesearch.data.DataAPIQueryParams;
import com.yahoo.search.nativesearch.environment.NSServerEnvironment;
import com.yahoo.search.nativesearch.interfaces.IDataAPIProvider;
import com.yahoo.search.nativesearch.util.Util;


import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import javax.inject.Inject;

import com.yahoo.search.nativesearch.listener.RequestErrorListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to provide part or all of the response data returned from Data API given a query parameters.
 */
public class DataAPIProvider implements IDataAPIProvider {
    /**
     * Held weakly so this provider does not keep the context alive; if the context is collected,
     * get() returns null and that null is passed on to the header and network helpers.
     */
    private final WeakReference<Context> contextRef;
    @Inject
    protected NSServerEnvironment serverEnvironment;
    @Inject
    protected NetworkAsync networkAsync;

    public DataAPIProvider(Context context) {
        this.contextRef = new WeakReference<>(context);
        // When the component is absent, both fields stay null and every fetch method below returns
        // null without sending a request.
        if (NativeSearchSdk.getComponent() != null) {
            NativeSearchSdk.getComponent().inject(this);
            serverEnvironment = NativeSearchSdk.getComponent().serverEnvironment();
            networkAsync = NativeSearchSdk.getComponent().networkAsync();
        }
    }

    /**
     * Send a {@link NetworkRequest} to the server asynchronously
     * @param provider {@link DataAPIProvider} whose network client sends the request
     * @param networkRequest {@link NetworkRequest} for fetching content from server
     * @param emitter {@link SingleEmitter} receiving the response
     */
    public static void sendRequestAsync(final DataAPIProvider provider, NetworkRequest networkRequest,
            final SingleEmitter emitter) {
        // The error listener is built without the emitter, so a failed request does not signal the
        // emitter from here.
        provider.networkAsync.requestAsync(networkRequest,
                new EmitterResponseListener(emitter),
                new RequestErrorListener());
    }

    /**
     * Create a map for data api http request headers
     *
     * @return headers: map for data api http request headers.
     */
    private HashMap buildHeaders() {
        final HashMap headers = new HashMap();
        // The header map is rebuilt for every request, so the user agent and auth string are
        // computed again on each call.
        headers.put("User-Agent", Util.retrieveUserAgent(contextRef.get()));
        headers.put("X-MSAPP-Auth", Util.generateXMSAPPAuthString());
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * Create a map for data api http request query params given a Data API Query Params
     *
     * @param dataAPIQueryParams: Data API Query Parameters
     * @return queryParams: map for data api http request parameters.
     */
    private static HashMap buildQueryParams(DataAPIQueryParams dataAPIQueryParams) {
        // build query params and headers
        HashMap queryParams = new HashMap();
        queryParams.put("appid", NativeSearchSdk.getAppId());
        queryParams.put("query", dataAPIQueryParams.getQuery());

        // put trending now or trending voice in specific query param
        List<String> features = dataAPIQueryParams.getFeatures();
        // getFeatures() is called here before the null check further down, so a null feature list
        // throws at this line.
        if (features.contains(Constants.DataAPIFeatures.TrendingNow.toString())
                || features.contains(Constants.DataAPIFeatures.TrendingVoice.toString())) {
            // For the trending features only appid, query, intl, lang and features are sent; the
            // market, offset and count parameters in the other branch are left out.
            queryParams.put("intl", dataAPIQueryParams.getTrackId());
            queryParams.put("lang", dataAPIQueryParams.getSessionId());
        } else {
            if (dataAPIQueryParams.getFeatures().contains(Constants.DataAPIFeatures.ArticleQuery.toString())) {
                queryParams.put("article.query-url", dataAPIQueryParams.getMarket());
            } else {
                queryParams.put("web.algo-offset", dataAPIQueryParams.getStart());
                queryParams.put("web.algo-count", dataAPIQueryParams.getCount());
            }
            queryParams.put("market", dataAPIQueryParams.getDevice());
            queryParams.put("serveUrl", dataAPIQueryParams.getLocale());
        }

        // append params
        if (dataAPIQueryParams.getFeatures() != null && dataAPIQueryParams.getFeatures().size() > 0) {
            // Features are joined with commas; for example ["a","b"] builds "a,b," and the last
            // character is cut off, giving "a,b".
            StringBuilder featureStrBuilder = new StringBuilder();
            for (String feature : dataAPIQueryParams.getFeatures()) {
                featureStrBuilder.append(feature).append(",");
            }
            // This is safe only because the list was checked to be non-empty, so the builder ends
            // with at least one comma to remove.
            String featuresStr = featureStrBuilder.substring(0, featureStrBuilder.toString().length() - 1);
            queryParams.put("features", featuresStr);
        }
        return queryParams;
    }

    /**
     * Extract trending data from the json string based on given feature type
     * @param jsonString Data API response
     * @param feature feature whose data array is extracted
     * @return the feature's data array, or null if it is missing
     */
    private static JSONArray extractTrendingData(String jsonString, Constants.DataAPIFeatures feature) {
        // Returns null when the input is null, is not valid JSON, or lacks any level of
        // response.search.results.<feature>.data.
        if (jsonString != null) {
            try {
                JSONObject responseObj = new JSONObject(jsonString);
                // Each level is checked with has() before it is read, so a missing key falls
                // through to the null return instead of throwing.
                if (responseObj.has("response")
                        && responseObj.getJSONObject("response").has("search")
                        && responseObj.getJSONObject("response").getJSONObject("search").has("results")
                        && responseObj.getJSONObject("response").getJSONObject("search")
                        .getJSONObject("results").has(feature.toString())
                        && responseObj.getJSONObject("response").getJSONObject("search")
                        .getJSONObject("results").getJSONObject(feature.toString()).has("data")) {
                    return responseObj.getJSONObject("response")
                            .getJSONObject("search")
                            .getJSONObject("results")
                            .getJSONObject(feature.toString())
                            .getJSONArray("data");
                }
            } catch (JSONException e1) {
                Log.d("DataAPIProvider", "Unable to get trending data JSONArray: " + jsonString);
            }
        }
        return null;
    }


    /**
     * Fetch contextual banner info given a Data API query params
     * @param dataAPIQueryParams Data API query parameters
     * @return the banner info, or null if it is unavailable
     */
    public ContextualBannerInfo fetchContextualBannerInfo(DataAPIQueryParams dataAPIQueryParams) {
        // The params and headers are built even when the feature flag or environment check below
        // fails and nothing is sent.
        final HashMap queryParams = buildQueryParams(dataAPIQueryParams);
        final HashMap headers = buildHeaders();

        // fetch articles query data from data array if article query is enabled
        if (serverEnvironment != null && SearchSdkManager.getInstance().getDataAPIFeaturesArticleQueryEnabled()) {
            final NetworkRequest networkRequest = serverEnvironment.getDataAPINetworkRequest(Util
                    .getDataAPIEndpoint(contextRef.get()), queryParams, headers);
            if (networkRequest != null) {
                // This is a blocking network call, so the method must not run on the main thread.
                String jsonString = new NetworkVolleySync(contextRef.get()).requestSync(networkRequest);

                try {
                    if (jsonString != null) {
                        JSONObject responseObj = new JSONObject(jsonString);
                        if (responseObj.has("response")
                                && responseObj.getJSONObject("response").has("search")
                                && responseObj.getJSONObject("response").getJSONObject("search").has("results")
                                && responseObj.getJSONObject("response").getJSONObject("search")
                                .getJSONObject("results").has("article.query")
                                && responseObj.getJSONObject("response").getJSONObject("search")
                                .getJSONObject("results").getJSONObject("article.query").has("data")) {

                            // Get article query text
                            final String articleQueryResult = responseObj.getJSONObject("response")
                                    .getJSONObject("search")
                                    .getJSONObject("results")
                                    .getJSONObject("article.query")
                                    .getJSONArray("data")
                                    .get(0)
                                    .toString();
                            // Only the first element of the data array is read; a missing or empty
                            // array throws a JSONException, which is logged, and null is returned.
                            final JSONObject articleQueryObj = new JSONObject(articleQueryResult);
                            final String actionLink = articleQueryObj.getString("actionLink");
                            final String actionText = articleQueryObj.getString("actionText");
                            final String articleCategory = articleQueryObj.getString("category");
                            String articleQueryText = "";

                            // Pull the page's intrinsic article query after "query?q=" in action link
                            try {
                                // The text after "query?q=" is taken from the link; the offset 8
                                // is the length of that marker. For example
                                // "…/query?q=red%20shoes" decodes to "red shoes".
                                articleQueryText = URLDecoder.decode(
                                        actionLink.trim().substring(actionLink.indexOf("query?q=") + 8),
                                    "UTF-8");
                            } catch (UnsupportedEncodingException ignored) {
                            }

                            // A missing promo field throws a JSONException here, so the whole
                            // banner is dropped rather than built with empty text.
                            final String promoMessage = articleQueryObj.getString("promoDescription");
                            final String promoTitle = articleQueryObj.getString("promoTitle");

                            return new ContextualBannerInfo(actionLink,
                                    actionText,
                                    articleCategory,
                                    articleQueryText,
                                    promoMessage,
                                    promoTitle);
                        }
                    }
                } catch (JSONException e1) {
                    Log.d("DataAPIProvider", "Unable to parse contextual banner info string. String: " + jsonString);
                }
            }
        }
        return null;
    }

    /**
     * Fetch data api jsonstring given a Data API query params
     * @param dataAPIQueryParams Data API query parameters
     * @return the response string, or null if no request could be made
     */
    public String fetchDataAPI(DataAPIQueryParams dataAPIQueryParams) {
        final HashMap queryParams = buildQueryParams(dataAPIQueryParams);
        final HashMap headers = buildHeaders();

        // fetch data api request url & string
        if (serverEnvironment != null) {
            final NetworkRequest networkRequest = serverEnvironment.getDataAPINetworkRequest(Util
                    .getDataAPIEndpoint(contextRef.get()), queryParams, headers);
            if (networkRequest != null) {
                // This blocks until the response arrives, so it must be called off the main
                // thread; it returns null if there is no environment or no request.
                return new NetworkVolleySync(contextRef.get()).requestSync(networkRequest);
            }
        }
        return null;
    }

    /**
     * Fetch data api string asynchronously given a Data API query params
     *
     * @param dataAPIQueryParams Data API query parameters
     * @return a {@link Future} of the response string, or null if no request could be made
     */
    public Future<String> fetchDataAPIFuture(DataAPIQueryParams dataAPIQueryParams) {
        final HashMap queryParams = buildQueryParams(dataAPIQueryParams);
        final HashMap headers = buildHeaders();

        // fetch data api request url & string
        if (serverEnvironment != null) {
            final NetworkRequest networkRequest = serverEnvironment.getDataAPINetworkRequest(Util
                    .getDataAPIEndpoint(contextRef.get()), queryParams, headers);
            if (networkRequest != null) {
                // The request starts right away, and the Future returned gives the response; null
                // means nothing was sent.
                return new NetworkVolleySync(contextRef.get()).getFuture(networkRequest);
            }
        }
        return null;
    }

    /**
     * Fetch data api string asynchronously given a Data API query params
     *
     * @param dataAPIQueryParams Data API query parameters
     * @return a {@link Observable} which emits the response of fetching data api.
     */
    public Observable<String> fetchDataAPIObservable(final DataAPIQueryParams dataAPIQueryParams) {
        final HashMap queryParams = buildQueryParams(dataAPIQueryParams);
        final HashMap headers = buildHeaders();
        if (serverEnvironment != null) {
            final NetworkRequest networkRequest = serverEnvironment.getDataAPINetworkRequest(
                    Util.getDataAPIEndpoint(contextRef.get()), queryParams, headers);
            if (networkRequest != null) {
                // The request is sent only when the Observable is subscribed, and again on every
                // subscription, since each one calls the subscribe body anew.
                return Single.create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(SingleEmitter<String> singleEmitter) throws Exception {
                        sendRequestAsync(DataAPIProvider.this, networkRequest, singleEmitter);
                    }
                }).toObservable();
            }
        }
        // Callers get null rather than an empty or error Observable when no request can be built,
        // so they must check for null before subscribing.
        return null;
    }

    /**
     * Fetch trending data api info json array given a data api feature
     * @param dataAPIQueryParams Data API query parameters
     * @param feature feature whose data array is returned
     * @return trendingJSONArray
     */
    public JSONArray fetchSearchTrendingInfo(DataAPIQueryParams dataAPIQueryParams,
                                                             Constants.DataAPIFeatures feature) {
        final HashMap queryParams = buildQueryParams(dataAPIQueryParams);
        final HashMap headers = buildHeaders();

        if (serverEnvironment != null) {
            // Trending calls use the SIP endpoint, not the main Data API endpoint used by the
            // other fetch methods.
            final NetworkRequest networkRequest = serverEnvironment.getDataAPINetworkRequest(
                    Util.getDataAPISIPEndpoint(contextRef.get()), queryParams, headers);
            if (networkRequest != null) {
                try {
                    // RuntimeExceptions from the synchronous call are logged and turned into a
                    // null result, the same as a missing data array.
                    final String jsonStr = new NetworkVolleySync(contextRef.get())
                            .requestSync(networkRequest);
                    return extractTrendingData(jsonStr, feature);
                } catch (RuntimeException e1) {
                    Log.d("DataAPIProvider", "Unable to connect to "
                            + Util.getDataAPISIPEndpoint(contextRef.get()) + ". "
                            + e1.toString());
                }
            }
        }
        return null;
    }

    /**
     * Fetch search trending data api info json object given a data api feature
     * @param dataAPIQueryParams Data API query parameters
     * @param feature feature whose result object is returned
     * @return trendingJSONObj
     */
    public JSONObject fetchSearchTrendingObject(DataAPIQueryParams dataAPIQueryParams,
                                                       Constants.DataAPIFeatures feature) {
        final HashMap queryParams = buildQueryParams(dataAPIQueryParams);
        final HashMap headers = buildHeaders();
        String jsonString = null;
        JSONObject jsonObj = null;

        // The lock object is new on every call, so this block gives no mutual exclusion between
        // threads.
        synchronized (new Object()) {

            // fetch data api request url & string
            if (serverEnvironment != null && !headers.isEmpty()) {
                final NetworkRequest networkRequest = serverEnvironment.getDataAPINetworkRequest(
                        Util.getDataAPISIPEndpoint(contextRef.get()), queryParams, headers);
                if (networkRequest != null) {
                    try {
                        jsonString = new NetworkVolleySync(contextRef.get()).requestSync(networkRequest);
                        if (jsonString != null) {
                            try {
                                JSONObject responseObj = new JSONObject(jsonString);
                                if (responseObj.has("response")
                                        && responseObj.getJSONObject("response").has("search")
                                        && responseObj.getJSONObject("response").getJSONObject("search").has("results")
                                        && responseObj.getJSONObject("response").getJSONObject("search")
                                        .getJSONObject("results").has(feature.toString())) {
                                    // Unlike extractTrendingData, this returns the whole result
                                    // object for the feature, without requiring a "data" key.
                                    jsonObj = responseObj.getJSONObject("response")
                                            .getJSONObject("search")
                                            .getJSONObject("results")
                                            .getJSONObject(feature.toString());
                                }
                            } catch (JSONException e1) {
                                Log.d("DataAPIProvider", "Unable to get trending data JSONObject: " + jsonString);
                            }
                        }
                    } catch (RuntimeException e2) {
                        Log.d("DataAPIProvider", "Unable to connect to "
                                + Util.getDataAPISIPEndpoint(contextRef.get()) + ". " + e2.toString());
                    }
                }
            } else {
                Log.d("DataAPIProvider","Unable to get a search trending object because " +
                        "either mServerEnvironment is null or header is empty.");
            }
        }
        // Stays null on any parse failure, network failure or missing key, so callers get null for
        // every kind of failure.
        return jsonObj;
    }
}

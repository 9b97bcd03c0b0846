/*
 * Builds search-history requests for the cards network layer and reports parsed results to an
 * ISearchHistoryListener, and also sends a separate search assist request whose result is not
 * passed on. deleteSearchHistory chooses between a single delete and a delete-all and hands off to
 * requestSearchHistoryFromNetwork. That method turns the action, query and timestamp into query
 * parameters, gets a NetworkRequest from the SDK component's server environment and sends it
 * through the component's NetworkAsync with a shared static parser. Results arrive asynchronously
 * in an anonymous listener, and errors are only logged. Each entry point silently does nothing
 * when the SDK component, the server environment or the built request is null.
 */
package com.yahoo.search.nativesearch.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.yahoo.mobile.android.broadway.interfaces.ICardsServerEnvironment;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.parser.CardResponseContainer;
import com.yahoo.mobile.android.broadway.parser.CardResponseParser;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.data.SearchHistoryInfo;
import com.yahoo.search.nativesearch.data.SearchHistoryItem;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.data.wrapper.SearchHistoryWrapper;
import com.yahoo.search.nativesearch.interfaces.ISearchHistoryListener;
import com.yahoo.search.nativesearch.parser.SearchHistoryParser;

import java.util.List;

/**
 * Utility methods that can be used to make GET and DELETE Search History calls.
 */
public class SearchHistoryUtils {
    private static final String logTag = "SearchHistoryUtils";
    static String getLogTag() {
        return logTag;
    }

    // The following values are added to Search History Calls.
    public static final String DELETE = "delete";
    public static final String DELETE_ALL = "deleteAll";
    public static final String GET = "get";
    /**
     * GET_HIST replaces an empty or null query, so the "query" parameter and the value passed back
     * to listeners are never empty.
     */
    public static final String GET_HIST = "get-history";

    /**
     * Both parsers are shared by all requests; the parser passed to requestAsync decides the type
     * of object onResponse receives, which the callbacks below cast to.
     */
    private static final SearchHistoryParser searchHistoryParser = new SearchHistoryParser();
    private static final CardResponseParser cardResponseParser = new CardResponseParser();

    /**
     * Deletes specified Search History Item. If <code>isDeleteAll</code> is set, all Search History is Deleted.
     * @param searchHistoryInfo Specifies Item to be deleted.
     * @param isDeleteAll Specifies if all Search History Items need to be deleted.
     * @param listener Search History listener to handle response.
     */
    public static void deleteSearchHistory(SearchHistoryInfo searchHistoryInfo, boolean isDeleteAll, ISearchHistoryListener listener) {
        // isDeleteAll takes precedence, and searchHistoryInfo is then ignored and may be null; a
        // null info without isDeleteAll sends nothing and calls no listener method.
        if (isDeleteAll) {
            requestSearchHistoryFromNetwork(DELETE_ALL, "", "", listener);
        } else if (searchHistoryInfo == null) {
            return;
        } else {
            // A single delete is identified by title plus timestamp; the timestamp becomes the
            // "sh::ts::" context in requestSearchHistoryFromNetwork.
            requestSearchHistoryFromNetwork(DELETE, searchHistoryInfo.getTitle(), searchHistoryInfo.getTimestamp(), listener);
        }
    }

    /**
     * Makes a Search History call to the server and passes the result to the listener.
     * @param requestType Specifies the Action (GET or DELETE).
     * @param query defaults to "get-history".
     * @param timestamp optional.
     * @param listener Search History listener to handle response.
     */
    public static void requestSearchHistoryFromNetwork(final String requestType, String query, String timestamp, final ISearchHistoryListener listener) {
        if (NativeSearchSdk.getComponent() == null) {
            return;
        }
        // The SearchQuery is built from the caller's query before the empty-to-GET_HIST default
        // below, so only the "query" parameter and the value reported to the listener carry the
        // default.
        Query searchQuery = new SearchQuery(query);
        searchQuery.addQueryParameter("query_type", "search_history");
        if (TextUtils.isEmpty(query)) {
            query = GET_HIST;
        }
        // Timestamp contexts apply only to GET and DELETE: with timestamp "123", GET adds context
        // "sh::start::123" and DELETE adds "sh::ts::123", while other request types ignore the
        // timestamp.
        if (!TextUtils.isEmpty(timestamp)) {
            if (GET.equals(requestType)) {
                String context = "sh::start::" + timestamp;
                searchQuery.addQueryParameter("context", context);
            } else if (DELETE.equals(requestType)) {
                String context = "sh::ts::" + timestamp;
                searchQuery.addQueryParameter("context", context);
            }
        }
        if (DELETE_ALL.equals(requestType)) {
            searchQuery.addQueryParameter("context", "sh::all::1");
        }
        // The server receives delete-all as action "delete" plus the "sh::all::1" context; for
        // example, deleteSearchHistory(null, true, l) sends query "get-history", action "delete"
        // and context "sh::all::1".
        String kction = DELETE_ALL.equals(requestType) ? DELETE : requestType;
        searchQuery.addQueryParameter("query", query);
        searchQuery.addQueryParameter("action", kction);
        // query is reassigned above, so this final copy is what the anonymous listener is able to
        // capture.
        final String query1  = query;

        ICardsServerEnvironment serverEnvironment = NativeSearchSdk.getComponent().serverEnvironment();
        NetworkAsync async = NativeSearchSdk.getComponent().networkAsync();
        if (serverEnvironment != null) {
            NetworkRequest request = serverEnvironment.getCardsNetworkRequest(searchQuery);
            if (request != null) {
                async.requestAsync(request, new NetworkAsync.Listener() {
                    @Override
                    public void onResponse(Object response, Object obj) {
                        // The cast relies on searchHistoryParser producing a SearchHistoryWrapper;
                        // a null wrapper triggers no listener calls at all.
                        SearchHistoryWrapper searchHistoryWrapper = (SearchHistoryWrapper) response;
                        if (searchHistoryWrapper != null) {
                            List<SearchHistoryItem> items = searchHistoryWrapper.items;
                            String nextTimestamp = searchHistoryWrapper.nextTimestamp;
                            // GET reports the items and then nextTimestamp, both delete types
                            // report through onDeleteSearchHistoryComplete, and onComplete follows
                            // for any request type once the wrapper is non-null.
                            if (GET.equals(requestType)) {
                                listener.onGetSearchHistoryComplete(items, obj, query1);
                                listener.onUpdateTimestamp(nextTimestamp);
                            } else if (DELETE.equals(requestType) || DELETE_ALL.equals(requestType)) {
                                listener.onDeleteSearchHistoryComplete(items, obj, query1);
                            }
                            listener.onComplete(items, obj);
                        }
                    }

                    @Override
                    public void onError(String errorDetails, NetworkResponse networkResponse, Object obj) {
                        // Failures are only logged, and the listener receives no callback for
                        // them.
                        String message = errorDetails != null ? errorDetails : "Network error, no error message returned.";
                        Log.d(getLogTag(), message);
                    }
                }, searchHistoryParser);
            }
        }
    }

    /**
     * Makes a call to Search Assist (Gossip) API
     */
    public static void requestToSearchHistory(Context context) {
        if (NativeSearchSdk.getComponent() == null) {
            return;
        }
        ICardsServerEnvironment serverEnvironment = NativeSearchSdk.getComponent().serverEnvironment();
        NetworkAsync async = NativeSearchSdk.getComponent().networkAsync();

        // The search assist request carries an empty query and bg=1, and is then extended with the
        // search assist parameters Util derives from the context.
        SearchQuery searchQuery = new SearchQuery("");
        searchQuery.addQueryParameter("query_type", "search_ass");
        searchQuery.addQueryParameter("query", "");
        searchQuery.addQueryParameter("bg", 1);
        Util.appendSearchAssistParams(context, searchQuery);

        if (serverEnvironment != null) {
            NetworkRequest request = serverEnvironment.getCardsNetworkRequest(searchQuery);
            if (request != null) {
                async.requestAsync(request, new NetworkAsync.Listener() {
                    @Override
                    public void onResponse(Object response, Object obj) {
                        // Success is only logged and no caller is notified; errors are dropped
                        // without logging.
                        CardResponseContainer container = (CardResponseContainer) response;
                        Log.d(getLogTag(), "Gossip warmup call");
                    }

                    @Override
                    public void onError(String errorDetails, NetworkResponse networkResponse, Object obj) {
                    }
                }, cardResponseParser);
            }
        }
    }
}

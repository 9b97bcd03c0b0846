/*
 * Shows each submitted query as a search results page in a SearchWebView and keeps a stack of the
 * queries shown, so back navigation can step to the previous one. A query submitted before the
 * view exists is held in pendingQuery and loaded in onViewCreated. URLs emitted by the client's
 * URL observable are loaded into the same web view while the view exists. The client's requery
 * stream is passed on through getWebViewQueries. Going back takes two calls in order:
 * showCachedResponse pops the stack and onBackNavigation loads the new current query.
 */
package com.yahoo.search.nativesearch.ui.fragment.websearch;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.ui.fragment.BaseFragment;
import com.yahoo.search.nativesearch.util.Util;
import com.yahoo.search.webview.SearchWebView;
import com.yahoo.search.webview.SearchWebViewClient;
import com.yahoo.search.webview.WebViewQuery;
import com.yahoo.search.webview.constants.Constants;

import java.util.ArrayDeque;
import java.util.Deque;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The web pivot of the web view experience: a query is shown as the search result page in a SearchWebView.
 * Result links to another search page come back as WebViewQuery requeries (getWebViewQueries), so that the
 * container runs them as searches of its own; back steps to the query shown before.
 */
public class WebViewSearchFragment extends BaseFragment {

    /**
     * Created with the fragment rather than the view, so getWebViewQueries can be subscribed to
     * before onCreateView.
     */
    private final SearchWebViewClient webViewClient = new SearchWebViewClient();
    /**
     * A stack whose head is the query currently on screen.
     */
    private final Deque<SearchQuery> shownQueries = new ArrayDeque<>();
    private SearchWebView webView;
    /**
     * Holds a query submitted while there is no web view; only the latest such query is kept.
     */
    private SearchQuery pendingQuery;
    private Disposable urlSubscription;

    public Observable<WebViewQuery> getWebViewQueries() {
        return webViewClient.getRequeryObservable();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new SearchWebView(inflater.getContext());
        webView.setWebViewClient(webViewClient);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The subscription writes to the webView field, so it is disposed in onDestroyView before
        // that field is set to null.
        urlSubscription = webViewClient.getUrlObservable().subscribe(uri -> webView.loadUrl(uri.toString()));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingQuery != null) {
            SearchQuery query = pendingQuery;
            // Cleared before resubmitting so the query is replayed only once; with the view now
            // present, onSubmitQuery loads it instead of holding it again.
            pendingQuery = null;
            onSubmitQuery(query, null);
        }
    }

    @Override
    public void onDestroyView() {
        if (urlSubscription != null) {
            urlSubscription.dispose();
            urlSubscription = null;
        }
        webView = null;
        super.onDestroyView();
    }

    @Override
    protected boolean requiredLoadingView() {
        return false;
    }

    @Override
    public void onSubmitQuery(SearchQuery searchQuery, String searchString) {
        if (searchQuery == null) {
            return;
        }
        // Set even when the load is deferred, so the current query is known before the page
        // appears.
        mCurrentQuery = searchQuery;
        if (webView == null) {
            pendingQuery = searchQuery;
            return;
        }
        SearchQuery shown = shownQueries.peek();
        // A query is pushed only when its text differs from the head's, so submitting A, B, B
        // leaves [B, A]. The page is reloaded either way.
        if (shown == null || !shown.getQueryString().equals(searchQuery.getQueryString())) {
            shownQueries.push(searchQuery);
        }
        load(searchQuery);
    }

    /** Returns the query shown before the current one and shows it again, or null when there is none. */
    @Override
    public SearchQuery showCachedResponse() {
        // Needs both a current and a previous entry; with one entry it returns null and leaves the
        // stack unchanged.
        if (shownQueries.size() < 2) {
            return null;
        }
        // For example, [B, A] becomes [A] and A is returned; nothing is loaded until
        // onBackNavigation is called.
        shownQueries.pop();
        SearchQuery previous = shownQueries.peek();
        mCurrentQuery = previous;
        return previous;
    }

    /** Shows the page of the current query again after a back step. */
    public void onBackNavigation() {
        if (webView != null && mCurrentQuery != null) {
            load(mCurrentQuery);
        }
    }

    private void load(SearchQuery query) {
        // appendQueryParameter encodes the query text into the "p" parameter.
        Uri uri = new Uri.Builder()
                .scheme(Constants.YHSSearchParams.SCHEME)
                .authority(Constants.YHSSearchParams.HOST)
                .path(Constants.YHSSearchParams.SEARCH_PATH)
                .appendQueryParameter("p", query.getQueryString())
                .build();
        String url = uri.toString();
        // The cookie is set for this URL before loading, so the request carries it.
        Util.setCookieInWebView(getContext(), url);
        webView.loadUrl(url);
    }
}

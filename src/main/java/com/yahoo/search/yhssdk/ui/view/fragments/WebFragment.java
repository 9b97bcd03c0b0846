/*
 * Shows search results in a WebView inside the spinner and error container that YSFragment
 * manages. onCreateView builds the view and attaches a YHSWebViewClient, which calls back into
 * onQueryFinishedLoading, onShowProgressBar and onLinkClicked, and whose requery events are
 * forwarded into requerySubject. It also attaches a chrome client that removes the spinner once
 * progress reaches 100. onResume reads the "search_query" argument and either loads it or, for an
 * equal query, only scrolls to the top. onCreateView must run first, because webView is
 * dereferenced later.
 */
package com.yahoo.search.yhssdk.ui.view.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.data.SearchQuery;
import com.yahoo.search.yhssdk.instrumentation.SearchInstrumentationManager;
import com.yahoo.search.yhssdk.ui.view.ISearchWebViewClientCallback;
import com.yahoo.search.yhssdk.ui.view.SearchResultWebView;
import com.yahoo.search.yhssdk.ui.view.YHSWebViewClient;
import com.yahoo.search.yhssdk.utils.Util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;

/**
 * A fragment class that shows HTML results in a web view.
 */
public class WebFragment extends YSFragment implements ISearchWebViewClientCallback {

    /**
     * Assigned in onCreateView; onResume and onQueryFinishedLoading dereference it, so both rely
     * on the view already existing.
     */
    public SearchResultWebView webView;
    /**
     * Holds the last query that was loaded; onResume compares it with the argument to choose
     * between a reload and a scroll.
     */
    public SearchQuery searchQuery = new SearchQuery("");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        View view = inflater.inflate(R.layout.yssdk_fragment_web, container, false);
        mViewContainer = (ViewGroup) view;

        // Inflated with no parent, so it is attached only by onSubmitQuery (when it has no parent
        // yet) and detached by onFragmentResponseReady or onFragmentResponseError.
        mSpinnerView = inflater.inflate(R.layout.yssdk_spinner_view, null);
        mSpinnerView.setLayoutParams(new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));

        webView = view.findViewById(R.id.yssdk_webview);
        webView.getSettings().setAllowFileAccess(false);

        mErrorView = view.findViewById(R.id.content_error);

        WeakReference<Activity> webViewActivity = new WeakReference<>(getActivity());

        YHSWebViewClient webViewClient = new YHSWebViewClient(webViewActivity.get(), this);
        // requerySubject is a field initializer, so it is already non-null when onCreateView runs.
        // Requery events from the client are re-emitted to whoever subscribes through
        // getRequeryObservable.
        webViewClient.getRequeryObservable().subscribe(requerySubject::onNext);
        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (progress == 100) {
                    // the page is fully loaded, so remove the spinner
                    WebFragment.super.onFragmentResponseReady();
                }
            }
        });

        webView.getSettings().setUserAgentString(Util.retrieveUserAgent(getContext()));

        return view;
    }

    @Override
    public void onQueryFinishedLoading(String redirectUrl) {
        // A null redirectUrl means the load succeeded. A non-null value becomes the error text,
        // and the web view is hidden, which makes the next onResume reload even an equal query.
        if (redirectUrl == null) {
            webView.setVisibility(View.VISIBLE);
            SearchInstrumentationManager.getInstance().logQueryLoadingFinish();
        } else {
            webView.setVisibility(View.GONE);
            super.onFragmentResponseError(redirectUrl);
        }
    }

    @Override
    public void onShowProgressBar() {
        // The spinner is reused here; onSubmitQuery does not add it twice if it is already
        // attached.
        super.onSubmitQuery();
    }

    @Override
    public void onLinkClicked() {
        SearchInstrumentationManager.getInstance().logWebLinkClicked(searchQuery.getQueryString());
    }

    /**
     * A PublishSubject passes on only events emitted after a subscription, so earlier requeries
     * are not replayed.
     */
    public final PublishSubject<SearchQuery> requerySubject = PublishSubject.create();

    public Observable<SearchQuery> getRequeryObservable() {
        return requerySubject;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            SearchQuery newSearchQuery = getArguments().getParcelable("search_query");
            if (!TextUtils.isEmpty(newSearchQuery.getQueryString())) {
                // A reload happens when the query differs or when the web view was hidden by an
                // error. For example, returning after a failed load of "cats" with "cats" again
                // retries the load.
                if (searchQuery == null || !newSearchQuery.equals(searchQuery)
                        || webView.getVisibility() == View.GONE) {
                    searchQuery = newSearchQuery;
                    long fetchStartTime = System.currentTimeMillis();

                    SearchInstrumentationManager.getInstance().logQueryLoadingStart();
                    // The spinner is attached before load, so the chrome client's 100% progress
                    // callback can remove it.
                    super.onSubmitQuery();
                    webView.load(searchQuery);
                } else {
                    // This is a reference check. An equal query delivered as a different object
                    // only scrolls the page, while the very same object does nothing.
                    if (searchQuery != newSearchQuery) {
                        // query is same as previous query but is new object, thus scroll to the top.
                        webView.scrollTo(0, 0);
                    }
                }
            } else {
                // if query is empty then hide the spinner.
                setProgressBarVisibility(View.INVISIBLE);
            }
        }
    }
}

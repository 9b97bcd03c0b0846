/*
 * Drives the search WebView. It tracks the error state of each page load and reports it to the
 * host callback when the page finishes, and it adds cookies from Util to requests bound for
 * yahoo.com hosts. It also decides where each clicked link goes: settings links open
 * SearchSettingActivity, search links on a search host become SearchQuery objects pushed to
 * subscribers of getRequeryObservable, and other links leave for a Chrome tab. errorMessage is
 * shared between the load callbacks, so its reset in onPageStarted must come before that load's
 * error callbacks.
 */
package com.yahoo.search.yhssdk.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.yahoo.search.yhssdk.data.SearchQuery;
import com.yahoo.search.yhssdk.utils.Util;

import io.embrace.android.embracesdk.WebViewClientSwazzledHooks;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Makes sure only search result urls load in webview. Manipulates request header and triggers re-query when neccessary
 */
public class YHSWebViewClient extends WebViewClient {

    public static final String ERR_INTERNET_DISCONNECTED = "ERR_INTERNET_DISCONNECTED";
    /**
     * A PublishSubject delivers only the queries emitted after a subscriber has subscribed.
     */
    public final PublishSubject<SearchQuery> requerySubject;
    public final Activity activity;
    public final ISearchWebViewClientCallback callback;
    /**
     * Stays null while a load has no error, so the host receives null from onQueryFinishedLoading
     * for a clean load.
     */
    public String errorMessage = null;

    public YHSWebViewClient(Activity activity, ISearchWebViewClientCallback callback) {
        this.activity = activity;
        this.callback = callback;
        requerySubject = PublishSubject.create();
    }

    public Observable<SearchQuery> getRequeryObservable() {
        return requerySubject;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callback.onQueryFinishedLoading(errorMessage);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WebViewClientSwazzledHooks._preOnPageStarted(view, url, favicon);
        super.onPageStarted(view, url, favicon);
        // Cleared at each start so an error from an earlier page is not reported again when this
        // page finishes.
        errorMessage = null;
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        String errorMessage = Util.getErrorString(activity);
        // The WebView's description text picks the message: one naming ERR_INTERNET_DISCONNECTED
        // gets the no-internet string, and any other error gets the generic one.
        if (description.contains(ERR_INTERNET_DISCONNECTED)) {
            errorMessage = Util.getNoInternetError(activity);
            this.errorMessage = errorMessage;
        } else {
            this.errorMessage = errorMessage;
        }
        Log.e("YHSWebViewClient", "onReceivedError: " + description);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The default WebViewClient handling cancels the load on an SSL error, so the page ends
        // with the generic error message set below.
        super.onReceivedSslError(view, handler, error);
        final String errorMessage = Util.getErrorString(activity);
        this.errorMessage = errorMessage;
        Log.e("YHSWebViewClient", "onReceivedSslError: " + error.toString());
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        try {
            URL url = new URL(request.getUrl().toString());
            // Matches yahoo.com itself or any host ending in .yahoo.com, such as search.yahoo.com,
            // but not notyahoo.com, because the dot is required.
            if (url.getHost() != null
                    && (url.getHost().equals("yahoo.com") || url.getHost().endsWith(".yahoo.com"))) {
                request.getRequestHeaders().put("Cookie", Util.getCookies());
            }
        } catch (MalformedURLException e) {
            Log.e("YHSWebViewClient", "shouldInterceptRequest: ", e);
        }
        return super.shouldInterceptRequest(view, request);
    }

    // Handles settings and re-query links of the search host in place; any other link opens in a Chrome tab.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null or empty URL is consumed, so the WebView does nothing.
        if (url == null || url.equals("")) {
            return true;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        String intlHost = Util.getYHSWebIntlHost(activity);
        if (((intlHost != null && intlHost.equals(host)) || ("search.yahoo.com").equals(host)) && path != null) {
            //Check if the host is a yahoo search host

            if (path.startsWith("/preferences")) {
                //Open Search setting menu.
                Intent intent = new Intent(activity, SearchSettingActivity.class);
                // The settings screen is started for a result under request code 11, so its result
                // reaches the host activity.
                activity.startActivityForResult(intent, 11);
                return true;
            }
            if (path.startsWith("/yhs/search")) {
                //Search query on yahoo host.
                String query = uri.getQueryParameter("p");
                String offset = uri.getQueryParameter("b");
                if (!TextUtils.isEmpty(query)) {
                    SearchQuery yhsQuery = new SearchQuery(query);
                    if (!TextUtils.isEmpty(offset)) {
                        yhsQuery.setOffset(offset);
                    }
                    requerySubject.onNext(yhsQuery);
                }
                // Returning true keeps the WebView from loading the search link itself; the query
                // reaches subscribers of getRequeryObservable instead.
                return true;
            }
        }
        // Links not handled above, including search-host links with other paths, notify the host
        // and open outside the WebView. Returning true keeps the WebView on the current page.
        callback.onLinkClicked();
        Util.openUriInChromeTab(view.getContext(), Uri.parse(url));
        return true;
    }
}

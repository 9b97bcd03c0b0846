/*
 * Shows a single page in an in-app web view, with a toolbar of close, back, forward, share and
 * refresh buttons. onCreate wires the SearchWebViewClient's observables to static helpers that
 * update the spinner, message, title, stored url and nav buttons. It then loads the intent's url
 * with headers, or shows a message when that url is missing or invalid. Starting a navigation
 * through loadPage, goForward or onBackPressed disables the web view, shows the spinner and emits
 * true on navigationSubject, which blocks back and forward clicks; a page-finished event reverses
 * this and emits false.
 */
package com.yahoo.search.nativesearch.ui.webview;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;


import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.ui.activity.BaseActivity;
import com.yahoo.search.nativesearch.ui.view.FujiIconTextView;
import com.yahoo.search.nativesearch.util.Util;
import com.yahoo.search.webview.SearchWebView;
import com.yahoo.search.webview.SearchWebViewClient;

import io.reactivex.subjects.BehaviorSubject;

import java.util.Map;

import com.yahoo.search.nativesearch.request.HeaderProvider;

public class MiniWebViewActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS = 0;

    private SearchWebView webView;

    private ProgressBar spinner;
    private AppCompatTextView messageView;
    /**
     * Emits true while a navigation is in flight and false when a page finishes; its subscriber
     * makes back and forward unclickable while the value is true.
     */
    private BehaviorSubject<Boolean> navigationSubject;
    private FujiIconTextView closeButton;
    private FujiIconTextView backButton;
    private FujiIconTextView forwardButton;
    private FujiIconTextView shareButton;
    private FujiIconTextView refreshButton;
    private AppCompatTextView titleView;
    /**
     * Written only by setCurrentUrl from the page-finished event, not by loadPage; refresh and
     * share read it.
     */
    private String url;
    /**
     * Set by an error on the page observable and cleared by loadPage; while it is set, showError
     * leaves the screen unchanged.
     */
    private boolean loadFailed;

    /**
     * Reloads the last finished url through loadPage, without the request headers used for the
     * first load.
     */
    public static void reload(MiniWebViewActivity activity) {
        activity.loadPage(activity.url, null);
    }

    /**
     * Links reported by the client open in this same web view, also without headers.
     */
    public static void openUri(MiniWebViewActivity activity, Uri uri) {
        activity.loadPage(uri.toString(), null);
    }

    public static void goForward(MiniWebViewActivity activity) {
        // Enters the same loading state as onBackPressed; onPageLoaded later re-enables the web
        // view and hides the spinner.
        if (activity.webView.canGoForward()) {
            activity.webView.goForward();
            activity.navigationSubject.onNext(true);
            activity.webView.setVisibility(View.VISIBLE);
            activity.messageView.setText("");
            activity.webView.setEnabled(false);
            activity.spinner.setVisibility(View.VISIBLE);
        }
    }

    public static void shareCurrentUrl(MiniWebViewActivity activity) {
        Util.shareUrl(activity, activity.url);
    }

    public static void setTitleText(MiniWebViewActivity activity, String title) {
        activity.titleView.setText(title);
    }

    /**
     * Replaces the web view with the exception's message, unless the page observable has already
     * failed for the current load.
     */
    public static void showError(MiniWebViewActivity activity, Exception error) {
        String message = error.getMessage();
        if (!activity.loadFailed) {
            activity.webView.setVisibility(View.GONE);
            activity.messageView.setVisibility(View.VISIBLE);
            activity.messageView.setText(message);
        }
    }

    public static void setCurrentUrl(MiniWebViewActivity activity, String url) {
        activity.url = url;
    }

    static BehaviorSubject getNavigationSubject(MiniWebViewActivity activity) {
        return activity.navigationSubject;
    }

    static void markLoadFailed(MiniWebViewActivity activity) {
        activity.loadFailed = true;
    }

    /**
     * Undoes the loading state set by loadPage, goForward or onBackPressed.
     */
    static void onPageLoaded(MiniWebViewActivity activity) {
        activity.webView.setEnabled(true);
        activity.spinner.setVisibility(View.GONE);
    }

    static void refreshNavButtons(MiniWebViewActivity activity) {
        activity.updateNavButtons();
    }

    private void loadPage(String url, Map<String, String> headers) {
        // The web view stays disabled with the spinner showing until onPageLoaded, and clearing
        // loadFailed lets showError report a new failure. The title shows the requested url until
        // the client reports a page title.
        webView.setEnabled(false);
        spinner.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        messageView.setText("");
        titleView.setText(url);
        loadFailed = false;

        // Relies on navigationSubject already existing, which onCreate ensures by creating it
        // before the first load.
        navigationSubject.onNext(true);

        // Null headers, as passed by reload and openUri, select the plain loadUrl overload.
        if (headers != null) {
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    private void updateNavButtons() {
        // Back shows only when the history allows going back and the current index is not 1: it is
        // hidden at index 1 of [A, B] and shown at index 2 of [A, B, C].
        if (webView.canGoBack() && webView.copyBackForwardList().getCurrentIndex() != 1) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        if (webView.canGoForward()) {
            forwardButton.setVisibility(View.VISIBLE);
        } else {
            forwardButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the slide-down transition replaces the default exit
        // animation.
        overridePendingTransition(R.anim.nssdk_slide_in_down, R.anim.nssdk_slide_out_down);
    }

    @Override
    public void onBackPressed() {
        // Uses the same index rule as updateNavButtons, so the system back key and the toolbar
        // back button, which calls this method, agree; otherwise the activity closes.
        if (webView.canGoBack() && webView.copyBackForwardList().getCurrentIndex() != 1) {
            webView.goBack();
            navigationSubject.onNext(true);
            webView.setVisibility(View.VISIBLE);
            messageView.setText("");
            webView.setEnabled(false);
            spinner.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_web_view);
        webView = findViewById(R.id.webview);
        FrameLayout toolbar = findViewById(R.id.toolbar);
        closeButton = toolbar.findViewById(R.id.close);
        backButton = toolbar.findViewById(R.id.back);
        forwardButton = toolbar.findViewById(R.id.forward);
        shareButton = toolbar.findViewById(R.id.share);
        refreshButton = toolbar.findViewById(R.id.refresh);
        titleView = toolbar.findViewById(R.id.title);
        spinner = findViewById(R.id.spinner);
        messageView = findViewById(R.id.message);

        MiniWebViewActivity activity = this;
        // Each subscription forwards to a static helper on this activity; an error on the page
        // observable only marks the load failed, while the error observable shows a message.
        SearchWebViewClient webViewClient = new SearchWebViewClient();
        webViewClient.getUrlObservable().subscribe(uri -> openUri(this, uri));
        webViewClient.getTitleObservable().subscribe(title -> setTitleText(this, title),
                error -> Log.e("MiniWebViewActivity", "title: " + error.getMessage()));
        webViewClient.getPageObservable().subscribe(pageUrl -> {
                    setCurrentUrl(this, pageUrl);
                    onPageLoaded(this);
                    getNavigationSubject(this).onNext(false);
                    refreshNavButtons(this);
                },
                error -> markLoadFailed(this));
        webViewClient.getErrorObservable().subscribe(error -> showError(this, error));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new MiniWebChromeClient(this));

        closeButton.setOnClickListener(v -> finish());
        refreshButton.setOnClickListener(v -> reload(this));
        shareButton.setOnClickListener(v -> shareCurrentUrl(this));
        backButton.setOnClickListener(v -> onBackPressed());
        forwardButton.setOnClickListener(v -> goForward(this));
        // Created before the first loadPage, which emits on it; a BehaviorSubject also replays its
        // latest value to any later subscriber.
        navigationSubject = BehaviorSubject.create();
        navigationSubject.subscribe((Boolean active) -> {
            activity.backButton.setClickable(!active);
            activity.forwardButton.setClickable(!active);
        });

        // Requires a url extra that URLUtil accepts; the cookie step runs before the first load,
        // which carries HeaderProvider's headers.
        if (getIntent().hasExtra("url")
                && URLUtil.isValidUrl(getIntent().getStringExtra("url"))) {
            String requestUrl = getIntent().getStringExtra("url");
            Util.setCookieInWebView(this, requestUrl);
            loadPage(requestUrl, HeaderProvider.getHeaders(this));
        } else {
            // Shows a fixed message in place of the web view when no usable url arrived.
            if (!loadFailed) {
                webView.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText("Invalid Request");
            }
        }
        // Sets the initial button visibility; later updates come from the page-finished event
        // through refreshNavButtons.
        updateNavButtons();
    }
}

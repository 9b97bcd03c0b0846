package com.quatador.mobile.platform.phoenix.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the sign-in library's web screens: loads getUrl() for the user in the "userName" extra
 * with that account's cookies, and hands the pages' calls to the mobile exchange URL
 * (getMobileExchangeUrl()/action?params) to onMobileExchangeWithAction.
 */
public abstract class BaseWebViewActivity extends BasePhoenixActivity {
    private static final String MOBILE_EXCHANGE_PATH = "phoenix/v1/mobileexchange";
    public static final String ACTION_DISMISS = "dismiss";
    public static final String ACTION_DONE = "done";

    /** Closed while a token refresh runs; page loads wait on it. */
    public static final ConditionVariable loadGate = new ConditionVariable(true);

    public String userName;
    public WebView webView;
    public ProgressBar progressBar;

    public abstract String getScreenName();

    public abstract String getUrl();

    public static String getMobileExchangeUrl(Context context) {
        return new Uri.Builder().scheme("https").authority(AuthConfig.getLoginHost(context))
                .appendEncodedPath(MOBILE_EXCHANGE_PATH).build().toString();
    }

    public static String getDismissUrl(Context context) {
        return getMobileExchangeUrl(context) + "/" + ACTION_DISMISS;
    }

    public static String getDone(Context context) {
        return getMobileExchangeUrl(context) + "/" + ACTION_DONE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userName = getIntent().getStringExtra("userName");
        setContentView();
        setUpWebView();
        IAccount account = AuthManager.getInstance(this).getAccount(userName);
        if (account instanceof Account) {
            setIdentityCookies((Account) account);
        }
        AnalyticsTracker.getInstance().logEventWithParams("phnx_webview_" + getScreenName() + "_start", buildEventParams(null));
        loadPageIfSafe(getUrl());
    }

    /** Sets the layout of the screen; subclasses may pick another one with setContentViewOverridden. */
    public void setContentView() {
        setContentViewOverridden(R.layout.phoenix_webview);
    }

    public void setContentViewOverridden(int layoutResId) {
        super.setContentView(layoutResId);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleRedirect(request.getUrl()) || handleMobileExchange(request.getUrl());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return onWebResourceRequest(request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The sign-in page ends its flow by going to the app's redirect URI (with the code or the
     * error): that URL is not loaded but handed to the caller (AuthActivity) as the result data.
     */
    boolean handleRedirect(Uri uri) {
        String redirectUri = new AuthConfig(this).getRedirectUri();
        if (redirectUri.isEmpty() || !uri.toString().startsWith(redirectUri)) {
            return false;
        }
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
        return true;
    }

    /** True when the URL is a call to the mobile exchange URL, which is then handled here. */
    boolean handleMobileExchange(Uri uri) {
        String url = uri.toString();
        String exchangeUrl = getMobileExchangeUrl(this);
        if (!url.startsWith(exchangeUrl)) {
            return false;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        onMobileExchangeWithAction(this, uri.getLastPathSegment(), params);
        return true;
    }

    /** A page asked the app to act: dismiss closes the screen. Subclasses handle their own actions. */
    public void onMobileExchangeWithAction(Context context, String action, HashMap<String, String> params) {
        if (ACTION_DISMISS.equals(action) && !isFinishing()) {
            finish();
        }
    }

    /** A request of the page that the screen answers itself; null lets the web view load it. */
    public WebResourceResponse onWebResourceRequest(String url) {
        return null;
    }

    /** Headers sent with the page's URL. */
    public Map<String, String> getAdditionalHeaders() {
        return new HashMap<>();
    }

    /** Parameters that this screen adds to its events; null for none. */
    public Map<String, Object> getExtraTrackingParams() {
        return null;
    }

    public Map<String, Object> buildEventParams(@Nullable Map<String, Object> params) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("p_screen", getScreenName());
        Map<String, Object> extra = getExtraTrackingParams();
        if (extra != null) eventParams.putAll(extra);
        if (params != null) eventParams.putAll(params);
        return eventParams;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url, getAdditionalHeaders());
    }

    /** Loads the URL unless the screen is closing or has nothing to load. */
    public void loadPageIfSafe(String url) {
        if (url != null && !url.isEmpty() && !isFinishing() && webView != null) {
            loadUrl(url);
        }
    }

    /** Hands the account's cookies to the web view, for the login host's pages. */
    public void setIdentityCookies(Account account) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String host = "https://" + AuthConfig.getLoginHost(this);
        for (HttpCookie cookie : account.getCookies()) {
            String domain = cookie.getDomain() != null ? "https://" + cookie.getDomain().replaceFirst("^\\.", "") : host;
            cookieManager.setCookie(domain, cookie.getName() + "=" + cookie.getValue()
                    + (cookie.getDomain() != null ? "; Domain=" + cookie.getDomain() : "")
                    + "; Path=" + (cookie.getPath() != null ? cookie.getPath() : "/"));
        }
        cookieManager.flush();
    }

    /** The account's session ended: offers to sign in again, or to close the screen. */
    public void showLoginAgainDialog(String username) {
        if (isFinishing()) return;
        Dialog dialog = new Dialog(this);
        CustomDialogHelper.generateTwoButtonDialogWithIcon(dialog, null,
                getString(R.string.phoenix_invalid_refresh_token_error),
                getString(R.string.phoenix_cancel), v -> runOnUiThread(new DismissDialogFinishRunnable(this, dialog)),
                getString(R.string.phoenix_continue), new SignInDialogClickListener(this, dialog, username == null ? "" : username));
        dialog.setCancelable(false);
        dialog.show();
    }

    /** No network: offers the device's settings, or to close the screen. */
    public void showNoNetworkDialog(String message) {
        if (isFinishing()) return;
        Dialog dialog = new Dialog(this);
        CustomDialogHelper.generateTwoButtonDialogWithIcon(dialog, null, message,
                getString(R.string.phoenix_cancel), v -> runOnUiThread(new DismissDialogFinishRunnable(this, dialog)),
                getString(R.string.phoenix_android_settings), new ShowDialogClickListener(this, dialog));
        dialog.setCancelable(false);
        dialog.show();
    }
}

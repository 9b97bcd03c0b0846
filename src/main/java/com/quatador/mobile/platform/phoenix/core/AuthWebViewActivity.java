/*
 * Hosts a sign-in or registration web page built from a "url" extra and a "regType" extra, and
 * closes at once when no url is available. Web requests pass through onWebResourceRequest: a
 * getOTP request starts an SMS retriever session and waits on it, a getgoogleaccount request goes
 * to a Google sign-in XHR handler, and all others go to the base class. The url, regType and
 * Google-handler flag are saved in onSaveInstanceState and read back in onCreate, so a recreated
 * screen can still route request code 4778 in onActivityResult. onStop unregisters the SMS
 * receiver and replaces the session status.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class AuthWebViewActivity extends BaseWebViewActivity {

    public String url;
    public String regType;
    /**
     * Created by the first getOTP request and kept, so later getOTP requests reuse it instead of
     * starting another listener.
     */
    public SmsRetrieverHelper smsRetrieverSession;

    @VisibleForTesting
    public SignInWithGoogleXHRRequestHandler signInWithGoogleXhrHandler;

    /**
     * Set when a getgoogleaccount request first creates the handler, and saved across recreation
     * so onCreate can rebuild a handler before onActivityResult needs one.
     */
    public boolean siwgXhrTriggered = false;

    public AuthWebViewActivity() {
    }

    @Override
    public final String getScreenName() {
        return "auth_webview";
    }

    @Override
    public final String getUrl() {
        if (url != null) {
            Uri uri = Uri.parse(url);
            return uri.buildUpon().
                    appendQueryParameter("webview", "1").
                    build().
                    toString();
        }

        return null;
    }

    @Override
    public Map<String, String> getAdditionalHeaders() {
        // Only "usernameregpst" sends custom headers: the generated device id in base64 and the
        // first non-empty account field; every other type uses the base class headers.
        if ("usernameregpst".equals(regType)) {
            HashMap<String, String> additionalHeaders = new HashMap<>();
            AuthManager authManager = (AuthManager)AuthManager.getInstance(this);
            additionalHeaders.put("sdk-device-id", GlobalUtils.base64EncodeString(DeviceIdGenerator.INSTANCE.generateDeviceId(getApplicationContext())));
            additionalHeaders.put("sdk-device-secret", authManager.getFirstNonEmptyAccountField());
            return additionalHeaders;
        }
        return super.getAdditionalHeaders();
    }

    @Override
    public final Map<String, Object> getExtraTrackingParams() {
        // A null or empty regType yields null rather than an empty map.
        if (!TextUtils.isEmpty(regType)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("regType", regType);

            return params;
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        // For "usernameregpst" the screen closes directly; other types step back through WebView
        // history until none is left.
        if("usernameregpst".equals(regType)) {
            finish();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On recreation the Bundle supplies url, regType and the Google flag; if the flag was set,
        // a handler is rebuilt with false as its second argument.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("saved_url");
            regType = savedInstanceState.getString("saved_regType");
            siwgXhrTriggered = savedInstanceState.getBoolean("saved_is_siwg_XHR_triggered", false); // default is false
            if (siwgXhrTriggered && signInWithGoogleXhrHandler == null) {
                signInWithGoogleXhrHandler = new SignInWithGoogleXHRRequestHandler(this, false);
            }
        } else {
            url = getIntent().getStringExtra("url");
            regType = getIntent().getStringExtra("regType");
        }
        // super.onCreate must run even when finishing, because Android requires every
        // Activity.onCreate override to call through; finish then closes a screen with no page to
        // load.
        if (url == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("saved_url", this.url);
        outState.putString("saved_regType", this.regType);
        outState.putBoolean("saved_is_siwg_XHR_triggered", this.siwgXhrTriggered);
        super.onSaveInstanceState(outState);
    }

    @Override
    public WebResourceResponse onWebResourceRequest(String urlString) {
        // Prefix match on the login host's getOTP path, so a query string after the path still
        // matches.
        if(urlString.startsWith("https://" + AuthConfig.Companion.getLoginHost(this) + "/phoenix/v1/getOTP")) {
            // Only the first getOTP request creates the session with a fresh ConditionVariable and
            // starts listening; repeats go straight to the wait.
            if (smsRetrieverSession == null) {
                smsRetrieverSession = new SmsRetrieverHelper();
                smsRetrieverSession.listeningLatch = new ConditionVariable();
                smsRetrieverSession.startListening(this);
            }

            WebResourceResponse xhrResponse = getXhrResponse();
            return xhrResponse;
        } else if (urlString.startsWith(XHRRequestBaseHandler.getXHRRequestUrl(this, "/phoenix/getgoogleaccount"))) {
            // Handle the sign in with Google XHR
            if (signInWithGoogleXhrHandler == null) {
                // The true argument is used for a handler created by a live request, false for one
                // rebuilt in onCreate.
                signInWithGoogleXhrHandler = new SignInWithGoogleXHRRequestHandler(this, true);
                siwgXhrTriggered = true;
            }
            return signInWithGoogleXhrHandler.handleXHRRequestAndReturnResponse(this, urlString);
        } else {
            return super.onWebResourceRequest(urlString);
        }
    }
    
    public WebResourceResponse getXhrResponse() {
        // Blocks the calling thread up to 15000 ms on the latch, then up to 20 one-second sleeps
        // while the status value is still "listening", so the worst case is about 35 seconds
        // before the response is built from getJSON.
        smsRetrieverSession.listeningLatch.block(15000);
        int waitCount = 20;
        while (smsRetrieverSession.status.value.equals("listening") && waitCount > 0) {
            try {
                Thread.sleep(1000);
                --waitCount;
            } catch (InterruptedException ex) {
                waitCount = 0;
            }
        }
        return XHRRequestBaseHandler.getXHRResponseFromJsonString(smsRetrieverSession.getJSON());
    }

    @Override
    public void onStop() {
        SmsRetrieverHelper localRetriever = smsRetrieverSession;
        if (localRetriever != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is only logged, so onStop still reaches super.onStop.
            if (localRetriever.receiver != null) {
                try {
                    unregisterReceiver(smsRetrieverSession.receiver);
                } catch (IllegalArgumentException ex) {
                    // This receiver was already unregistered.
                    AnalyticsTracker.getInstance().logEvent("phnx_sms_retriever_stop", null);
                }
            }
            // The status is replaced even when no receiver was set.
            smsRetrieverSession.status = new SmsRetrieverHelper.SmsStatus("status", "not listening");
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 4778 with non-null data reaches the Google handler; a missing handler
        // is logged, and super.onActivityResult runs in every case.
        if (requestCode == 4778) {
            if (data != null) {
                if (signInWithGoogleXhrHandler != null) {
                    signInWithGoogleXhrHandler.handleActivityResult(requestCode, resultCode, data, this);
                } else {
                    AnalyticsTracker.getInstance().logMessageEvent("xhr_request_handler_is_null", "SIWG handler is null");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

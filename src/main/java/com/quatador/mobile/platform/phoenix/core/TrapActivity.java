/*
 * Shows a trap page in the base web view and reacts to what the user does there. The URL and trap
 * type come from the launching intent or, after recreation, from saved state. Account traps get
 * done and tcrumb query parameters, and their stored account_traps data is cleared on creation.
 * Back navigation and the page's signIn and dismiss actions log tracking events tagged with the
 * trap's flow type. Dismissal resets privacy traps through the traps handler.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TrapActivity extends BaseWebViewActivity {

    public String trapUrl;
    public String trapType;

    @Override
    public final String getUrl() {
        Account account = (Account) AuthManager.getInstance(this).getAccount(userName);
        if (account != null && "account".equals(this.trapType) && trapUrl != null) {
            return Uri.parse(trapUrl).buildUpon()
                    .appendQueryParameter("done", getDismissUrl(this))
                    .appendQueryParameter("tcrumb", account.getUserData("tcrumb"))
                    .build().toString();
        }
        return trapUrl;
    }

    @Override
    public final String getScreenName() {
        return "trap";
    }

    @Override
    public final Map<String, Object> getExtraTrackingParams() {
        Map<String, Object> params = PhoenixAnalytics.localeParams();
        // Only the privacy and account types add p_flow_type; any other type sends the locale
        // parameters alone.
        if ("privacy".equals(this.trapType)) {
            params.put("p_flow_type", "privacy");
        } else if ("account".equals(this.trapType)) {
            params.put("p_flow_type", "account");
        }
        return params;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state takes precedence over the intent, so a recreated activity keeps showing the
        // same trap.
        if (savedInstanceState != null) {
            trapUrl = savedInstanceState.getString("saved_url");
            trapType = savedInstanceState.getString("saved_trap_type");
        } else {
            trapUrl = getIntent().getStringExtra("url");
            trapType = getIntent().getStringExtra("trapType");
        }
        // With no URL there is nothing to show. finish() is called before super.onCreate, so the
        // activity is already finishing when the base class runs.
        if (trapUrl == null) {
            // no url, finish
            finish();
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);

        // account_traps is cleared only after the base onCreate, and only for an account trap
        // whose account exists.
        IAccount account = AuthManager.getInstance(this).getAccount(userName);
        // clear account trap
        if (account != null && "account".equals(trapType)) {
            ((Account) account).setUserData("account_traps", null);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read back in onCreate.
        outState.putString("saved_url", trapUrl);
        outState.putString("saved_trap_type", trapType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history. Only when no history is left is the trap logged as
        // canceled, dismissed with empty parameters and closed.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            Map<String, Object> params = getExtraTrackingParams();
            AnalyticsTracker.getInstance().logEventWithParams("phnx_trap_canceled", params);
            dismissTrap(this, Collections.emptyMap());
            super.onBackPressed();
        }
    }

    @Override
    public void onMobileExchangeWithAction(Context context, String action, HashMap<String, String> data) {
        String eventName = null;
        // signIn dismisses the trap, opens sign-in and finishes this screen, while dismiss only
        // dismisses and leaves the screen open. Any other action logs no event, and every action
        // still reaches the base handler.
        if ("signIn".equals(action)) {
            dismissTrap(context, data);
            startLoginActivity(data);
            finish();
            eventName = "phnx_trap_sign_in_start";
        } else if ("dismiss".equals(action)) {
            dismissTrap(context, data);
            eventName = "phnx_trap_user_acted";
        }
        if (!Util.isEmpty(eventName)) {
            Map<String, Object> params = getExtraTrackingParams();
            AnalyticsTracker.getInstance().logEventWithParams(eventName, params);
        }
        super.onMobileExchangeWithAction(context, action, data);
    }

    public void startLoginActivity(Map<String, String> data) {
        HashMap<String, String> signInHashMap = new HashMap<>();
        if (!Util.isEmpty(data)) {
            signInHashMap.putAll(data);
        }
        // Additionally pass in device ID.
        signInHashMap.put("xphxattr", GlobalUtils.DeviceInfoUtils.getDeviceId(getApplicationContext()));

        Intent intent = new Auth.SignIn().setCustomQueryParams(signInHashMap).buildSignIn(this);
        intent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "trap");
        // The intent is tagged as coming from the trap and started with request code 9002.
        startActivityForResult(intent, 9002);
    }

    public final void dismissTrap(Context context, Map<String, String> params) {
        // Only privacy traps are reset here; dismissing any other trap type does nothing. A null
        // userName is replaced with an empty string on the field itself before the handler is
        // called.
        if ("privacy".equals(trapType)) {
            // reset trap status for privacy trap
            AuthManager am = (AuthManager) AuthManager.getInstance(context);
            if (userName == null) {
                userName = "";
            }
            am.getTrapsHandler().onDismissPrivacyTrap(this, userName, params);
        }
    }
}

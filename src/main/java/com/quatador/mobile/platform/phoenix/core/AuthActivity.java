/*
 * Runs one sign-in attempt and returns its outcome to the caller. On first creation it merges the
 * caller's custom query parameters with a default spec id, logs a start event, builds an
 * AuthHelper and launches AuthWebViewActivity with the authorization URL. The response comes back
 * through onActivityResult or onNewIntent. handleAuthResponse passes the redirect URI to
 * AuthHelper, whose callback is handleSignInResult. That method logs the outcome and then calls
 * setResultAndFinish, directly or after an error dialog. Across recreation the auth request is
 * kept as JSON and the flow fields as bundle entries, and onCreate restores them.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.Map;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;

import org.json.JSONException;

public class AuthActivity extends BasePhoenixActivity {

    /**
     * Request code for launching AuthWebViewActivity; onActivityResult only passes the request
     * code to its log call and does not branch on it.
     */
    public static final int AUTH_WEBVIEW_REQUEST_CODE = 3333;

    /**
     * Raw origin string; AnalyticsTracker.originParams turns it into the base parameters of every
     * event logged here, and it survives recreation through the saved state.
     */
    @VisibleForTesting
    public String originData;
    /**
     * Copied from the "xphxattr" custom query parameter and added to events only when non-empty.
     */
    @VisibleForTesting
    public String xphxAttr;
    /**
     * Set once a response intent has been handled and kept in the saved state.
     */
    @VisibleForTesting
    public boolean redirected;
    /**
     * The spec id the request was built with, either from the caller's parameters or the resource
     * default; forwarded to the web view and added to result events.
     */
    @VisibleForTesting
    public String regType;
    /**
     * Set by both onPause and onStop and kept in the saved state.
     */
    @VisibleForTesting
    public boolean authActivityStopped;
    /**
     * Holds the authorization request and service. It stays null when a restored request fails to
     * parse, and handleAuthResponse then reports error 14.
     */
    public AuthHelper authHelper;
    /**
     * Taken from the "prompt" parameter and logged as p_flow_type; it is not part of the saved
     * state, so after recreation it is null and the key is omitted.
     */
    public String prompt;
    public long authStartTime;
    /**
     * Read from each response intent and copied into the result intent by setResultAndFinish.
     */
    public boolean federatedIdp = false;

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // onCreate rebuilds AuthHelper from this JSON with the no-argument constructor, so the
        // keys written here must match those read there.
        outState.putString("SAVED_AUTH_REQUEST_KEY", authHelper.authRequest.jsonSerializeString());
        outState.putString("com.quatador.mobile.platform.phoenix.core.OriginData", originData);
        outState.putString("com.quatador.mobile.platform.phoenix.core.AuthActivity.xphxattr", xphxAttr);
        outState.putBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.Redirected", redirected);
        outState.putBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.AuthActivityStopped", authActivityStopped);
        outState.putString("com.quatador.mobile.platform.phoenix.core.AuthActivity.RegType", regType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        authActivityStopped = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because onPause also sets the flag, it becomes true even when the activity is paused
        // without being stopped.
        authActivityStopped = true;
    }

    /**
     * Applies the fade transition however the activity closes.
     */
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade replaces the default closing animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity);

        final String xphxattr;
        final Intent intent;
        String regType = null;
        // A null bundle means a fresh start that launches the web view; otherwise state is
        // restored and the already-running web view's result is awaited.
        if (savedInstanceState == null) {
            intent = getIntent();
            originData = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core.OriginData");
            // May be absent or empty; every read from it is guarded by Util.isEmpty.
            Map<String, String> customQueryParams = (Map<String, String>) intent.getSerializableExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams");
            HashMap<String, Object> eventParams = (HashMap<String, Object>) AnalyticsTracker.originParams(originData);
            String login_hint = null;

            // xphxattr is set only when the key is present; a present but empty value is stored
            // yet skipped by the TextUtils checks.
            if (!Util.isEmpty(customQueryParams) && customQueryParams.containsKey("xphxattr")) {
                xphxattr = customQueryParams.get("xphxattr");
                this.xphxAttr = xphxattr;
            } else {
                xphxattr = null;
            }

            if (!TextUtils.isEmpty(xphxattr)) {
                eventParams.put("xphxattr", xphxattr);
            }

            String specId = null;
            HashMap<String, String> paramsMap = new HashMap<>();
            // All custom parameters are copied into paramsMap, which becomes AuthHelper's
            // parameter set.
            if (!Util.isEmpty(customQueryParams)) {
                String prompt = customQueryParams.get("prompt");
                if (!TextUtils.isEmpty(prompt)) {
                    this.prompt = prompt;
                    eventParams.put("p_flow_type", prompt);
                }
                specId = customQueryParams.get("specId");
                paramsMap.putAll(customQueryParams);
            }

            // The resource spec id is used only when the caller gave none. With params
            // {"specId":"x"}, "x" is kept; with no specId and resource value "abc", specId becomes
            // "abc" and is added.
            if (!TextUtils.isEmpty(getString(R.string.spec_id)) && !paramsMap.containsKey("specId")) {
                specId = getString(R.string.spec_id);
                paramsMap.put("specId", specId);
            }

            if (Utils.isAppLinksConfigured(this)) {
                eventParams.put("pl1", "useAppLink");
            }

            // The prior cookie setting is logged as pl2 before acceptance is forced on for the web
            // sign-in.
            final CookieManager cookieManager = CookieManager.getInstance();
            final boolean cookiesEnabled = cookieManager.acceptCookie();
            if (cookiesEnabled) {
                eventParams.put("pl2", "acceptCookie");
            } else {
                eventParams.put("pl2", "notAcceptCookie");
            }
            cookieManager.setAcceptCookie(true);

            AnalyticsTracker.getInstance().logEventWithParams("phnx_sign_in_start", eventParams);
            authHelper = new AuthHelper(this, paramsMap);
            // The service must be initialized before the request builder is used to build the URL
            // below.
            authHelper.initAuthService(this);

            // regType ends up as the final specId, whether it came from the parameters or the
            // resource.
            regType = specId;
            this.regType = regType;
            Intent signInIntent = new Intent(this, AuthWebViewActivity.class);
            if (!Util.isEmpty(customQueryParams)) {
                login_hint = customQueryParams.get("login_hint");
            }
            if (!TextUtils.isEmpty(regType)) {
                signInIntent.putExtra("regType", regType);
            }
            if (!TextUtils.isEmpty(login_hint)) {
                signInIntent.putExtra("userName", login_hint);
            }
            Uri uri = authHelper.authRequestBuilder.build().toUri();

            signInIntent.putExtra("url", uri.toString());
            signInIntent.setAction("phoenix_sign_in");
            // The web view's outcome comes back to onActivityResult with this request code.
            startActivityForResult(signInIntent, AUTH_WEBVIEW_REQUEST_CODE);

        } else {
            // Restores the fields saved in onSaveInstanceState; prompt and federatedIdp are not
            // among them.
            this.originData = savedInstanceState.getString("com.quatador.mobile.platform.phoenix.core.OriginData");
            this.xphxAttr = savedInstanceState.getString("com.quatador.mobile.platform.phoenix.core.AuthActivity.xphxattr");
            this.redirected = savedInstanceState.getBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.Redirected");
            this.regType = savedInstanceState.getString("com.quatador.mobile.platform.phoenix.core.AuthActivity.RegType");
            this.authActivityStopped = savedInstanceState.getBoolean("com.quatador.mobile.platform.phoenix.core.AuthActivity.AuthActivityStopped");
            try {
                AuthHelper helper = new AuthHelper();
                // Only the request is restored into a blank helper; the service is then
                // re-initialized for this instance.
                helper.authRequest = AuthorizationRequest.jsonDeserialize(savedInstanceState.getString("SAVED_AUTH_REQUEST_KEY"));
                authHelper = helper;
                helper.initAuthService(this);
            } catch (JSONException e) {
                GlobalUtils.Log.e("AuthActivity", "Exception while parsing auth request as a json string:" + e);
                // Parsing failure is reported through the error path with code 15, so the user
                // sees a dialog and the caller gets result 9001.
                handleSignInResult(9001, null, new SignInException(15,
                        "AuthHelper init failed because of JSON Exception", false));
            }
        }
    }

    @Override
    public void onDestroy() {
        // The service is disposed only if it was created, since authHelper can be null after a
        // failed restore.
        if (authHelper != null && authHelper.authService != null) {
            authHelper.authService.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A response delivered as a new intent takes the same path as one returned by the web
        // view.
        handleAuthResponse(intent);
        super.onNewIntent(intent);
    }

    /**
     * This function handles a result from the AuthWebViewActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        EventLoggerUtils.logWebViewOnActivityResultEvent(xphxAttr, requestCode, resultCode, data);
        // RESULT_OK with data is handled as an auth response, and RESULT_CANCELED as a user
        // cancel. Any other case, including RESULT_OK with null data, logs an unknown-result event
        // and passes the code straight back to the caller.
        if (resultCode == RESULT_OK && data != null) {
            handleAuthResponse(data);
        } else if (resultCode == RESULT_CANCELED) {
            handleSignInResult(RESULT_CANCELED, null, null);
        } else {
            HashMap<String, Object> events = new HashMap<>();

            if (!TextUtils.isEmpty(xphxAttr)) {
                events.put("xphxattr", xphxAttr);
            }

            AnalyticsTracker.getInstance().logEventWithParams("phnx_sign_in_unknown_result_error", events);
            setResultAndFinish(resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the redirect intent carrying the authorization response and passes it
     * to the auth helper; the outcome is reported to {@link #handleSignInResult}.
     */
    public final void handleAuthResponse(final Intent intent) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Records that a response arrived, before the helper check, so it is set even on the
        // error-14 path.
        redirected = true;
        Uri result = intent.getData();
        federatedIdp = intent.getBooleanExtra("com.quatador.mobile.platform.phoenix.core.AuthActivity.federatedIdp", false);
        if (authHelper != null) {
            // Timestamp for the p_dur value computed on success, measuring from redirect handling
            // to the helper's callback.
            authStartTime = System.currentTimeMillis();
            HashMap<String, Object> eventParams = (HashMap<String, Object>) AnalyticsTracker.originParams(originData);

            if (!TextUtils.isEmpty(prompt)) {
                eventParams.put("p_flow_type", prompt);
            }

            if (Utils.isAppLinksConfigured(this)) {
                eventParams.put("pl1", "useAppLink");
            }

            if (!TextUtils.isEmpty(xphxAttr)) {
                eventParams.put("xphxattr", xphxAttr);
            }
            AnalyticsTracker.getInstance().logEvent("phnx_sign_in_redirect", eventParams);
            // AuthHelper reports back with a result code, intent and exception; handleSignInResult
            // receives them.
            authHelper.handleAuthResponse(this, result, this::handleSignInResult);
        } else {
            handleSignInResult(9001, null, new SignInException(14,
                    "AuthHelper empty error: AuthHelper is null", false));
        }
    }

    /**
     * This function handles logging events for error and success cases.
     * It also calls setResultAndFinish
     */
    public final void handleSignInResult(final int resultCode, final Intent data, final SignInException signInException) {
        // These base parameters are shared by every outcome event below.
        HashMap<String, Object> eventParams = (HashMap<String, Object>) AnalyticsTracker.originParams(originData);
        if (Utils.isAppLinksConfigured(this)) {
            eventParams.put("pl1", "useAppLink");
        }

        if (!TextUtils.isEmpty(prompt)) {
            eventParams.put("p_flow_type", prompt);
        }

        if (!TextUtils.isEmpty(regType)) {
            eventParams.put("regType", regType);
        }

        if (!TextUtils.isEmpty(xphxAttr)) {
            eventParams.put("xphxattr", xphxAttr);
        }

        // On success, a success event is logged, then a sampled timing event whose parameters
        // include the same fields plus p_dur.
        if (resultCode == RESULT_OK) {
            //log success event and finish activity
            String expn = data.getStringExtra("expn");
            if (!TextUtils.isEmpty(expn)) {
                eventParams.put("expn", expn);
            }
            AnalyticsTracker.getInstance().logEventWithParams("phnx_sign_in_success", eventParams);

            // For example, if authStartTime is 1000 and the clock reads 1450, p_dur is 450
            // milliseconds.
            Long authDuration = (System.currentTimeMillis() - authStartTime);
            eventParams.put("p_dur", authDuration);
            AnalyticsTracker.getInstance().logSampledEvent("phnx_exchange_code_for_token_time", eventParams);

            setResultAndFinish(resultCode, data);
        } else if (resultCode == 9001) {
            //handle error event
            if (signInException != null) {
                Integer errorCode = signInException.getErrorCode();
                String errorDesc = signInException.getErrorMsg();
                // An AppAuth error is mapped to codes 1 to 8 by comparing its code with
                // AuthorizationRequestErrors. For example, ACCESS_DENIED becomes error_code 3 with
                // "Access denied", and unmatched codes become 9 with the original code and
                // message. Other exceptions keep their own code and message.
                if (signInException.isAppAuthError()) {
                    if (AuthorizationException.AuthorizationRequestErrors.INVALID_REQUEST.code == signInException.getErrorCode()) {
                        errorCode = 1;
                        errorDesc = "Invalid request";
                    } else if (AuthorizationException.AuthorizationRequestErrors.UNAUTHORIZED_CLIENT.code == signInException.getErrorCode()) {
                        errorCode = 2;
                        errorDesc = "Unauthorized client";
                    } else if (AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.code == signInException.getErrorCode()) {
                        errorCode = 3;
                        errorDesc = "Access denied";
                    } else if (AuthorizationException.AuthorizationRequestErrors.UNSUPPORTED_RESPONSE_TYPE.code == signInException.getErrorCode()) {
                        errorCode = 4;
                        errorDesc = "Unsupported response type";
                    } else if (AuthorizationException.AuthorizationRequestErrors.INVALID_SCOPE.code == signInException.getErrorCode()) {
                        errorCode = 5;
                        errorDesc = "Invalid scope";
                    } else if (AuthorizationException.AuthorizationRequestErrors.SERVER_ERROR.code == signInException.getErrorCode()) {
                        errorCode = 6;
                        errorDesc = "Server error";
                    } else if (AuthorizationException.AuthorizationRequestErrors.TEMPORARILY_UNAVAILABLE.code == signInException.getErrorCode()) {
                        errorCode = 7;
                        errorDesc = "Temporarily unavailable";
                    } else if (AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR.code == signInException.getErrorCode()) {
                        errorCode = 8;
                        errorDesc = "Client error";
                    } else {
                        errorCode = 9;
                        errorDesc = "code: " + signInException.getErrorCode() + ", desc: " + signInException.getErrorMsg();
                    }
                }
                eventParams.put("error_code", errorCode);
                eventParams.put("p_e_msg", errorDesc);
            }

            if (Utils.isAppLinksConfigured(this)) {
                eventParams.put("pl1", "useAppLink");
            }

            AnalyticsTracker.getInstance().logEventWithParams("phnx_sign_in_failure", eventParams);
            // The result is not set yet; the dialog's button listener calls setResultAndFinish, so
            // the activity stays open until the user taps it.
            Runnable errorRunnable = new AuthErrorDisplayRunnable(this, signInException, (dialog, which) -> setResultAndFinish(resultCode, data));

            runOnUiThread(errorRunnable);
        } else if (resultCode == RESULT_CANCELED) {
            //handle a user cancel event then finish activity
            AnalyticsTracker.getInstance().logEventWithParams("phnx_sign_in_user_canceled", eventParams);
            setResultAndFinish(resultCode, data);
        } else {
            //handle an unknown result event then finish activity
            AnalyticsTracker.getInstance().logEventWithParams("phnx_sign_in_failure", eventParams);
            setResultAndFinish(resultCode, data);
        }
    }

    // Shows a non-cancelable error dialog unless the activity is finishing
    public static void showErrorDialog(final AuthActivity authActivity, String errorMessage, DialogInterface.OnClickListener onClickListener) {
        // If the activity is already finishing, the dialog is never shown and the listener never
        // runs.
        final Dialog dialog = new Dialog(authActivity);
        // The button dismisses the dialog before invoking the listener with BUTTON_POSITIVE.
        CustomDialogHelper.generateOneButtonDialog(dialog, errorMessage, authActivity.getString(R.string.phoenix_ok), v -> {
            dialog.dismiss();
            onClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        });

        // With back and outside touches disabled, the button is the only way to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!authActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * This function sets the result for the original activity and finishes this activity
     */
    public final void setResultAndFinish(int resultCode, final Intent intent) {
        if (intent != null) {
            String username = intent.getStringExtra("username");
            // A non-empty username switches the current account: the previous current account, if
            // found, is disassociated first, then the new username becomes current.
            if (!TextUtils.isEmpty(username)) {
                String currentAccount = AccountUtils.getCurrentAccountIfHasSwitcherModule(getApplicationContext());
                if (!TextUtils.isEmpty(currentAccount)) {
                    final Account previousAccount = (Account) AuthManager.getInstance(getApplicationContext()).getAccount(currentAccount);
                    if (previousAccount != null) {
                        previousAccount.disassociate(getApplicationContext(), null);
                    }
                }
                AccountUtils.setCurrentAccountIfHasSwitcherModule(getApplicationContext(), username);
            }
            // federatedIdp is added only when there is a result intent to carry it.
            intent.putExtra("federatedIdp", federatedIdp);
        }
        setResult(resultCode, intent);
        finish();
    }
}

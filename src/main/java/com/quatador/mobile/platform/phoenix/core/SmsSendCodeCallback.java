/*
 * Handles the result of the SMS send-code request. A failure is logged to analytics with its code
 * and server message. A non-null success body is logged, parsed as JSON, and its referenceId is
 * saved in the Phoenix shared preferences under a fixed key.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsSendCodeCallback implements AccountNetworkRequest.RequestCallback {
    public final Context context;

    public SmsSendCodeCallback(SmsVerificationService service, Context context) {
        this.context = context;
    }

    @Override
    public final void onFailure(int errCode, @Nullable HttpConnectionException ex) {
        // With no exception the failure is logged with a null message.
        String serverMsg = ex != null ? ex.getMessage() : null;
        PhoenixAnalytics.getInstance().logErrorCode(errCode, "phnx_sms_verification_send_code_failure", serverMsg);
    }

    /**
     * Called when the server text message send request (send_code) returns success response.
     * @param data server response in JSON format containing "referenceId"
     */
    @Override
    public final void onSuccess(@Nullable String data) {
        if (data == null) {
            // A null body returns before the success event is logged.
            return;
        }
        try {
            final Map<String, String> dependentProperties = null;
            // Logged before parsing, so a body that later fails to parse still counts as a success
            // event.
            PhoenixAnalytics.getInstance().logEventWithParams("phnx_sms_verification_send_code_success", dependentProperties);
            JSONObject resObj = new JSONObject(data);
            // getString throws when referenceId is absent; the catch below logs it and nothing is
            // stored.
            String referenceId = resObj.getString("referenceId");
            // A null context skips saving, and the reference id is then lost.
            if (context != null) {
                Utils.SharedPreferenceUtils.putStringToPhoenixSharedPreference(context,
                        "com.quatador.mobile.platform.phoenix.core.referenceId", referenceId);
            }
        } catch (JSONException e) {
            GlobalUtils.Log.e("SmsVerificationSvc", "Unable to parse the response body for sendCode call " + e.toString());
        }
    }
}

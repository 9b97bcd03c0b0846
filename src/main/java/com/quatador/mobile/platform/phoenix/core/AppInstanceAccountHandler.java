/*
 * Turns the server's answer to an app-instance account request into a result for the listener. A
 * response with a non-empty guid starts a client-credentials sign-in, with that guid stored in a
 * fresh session. The listener hears success, with a new AppInstanceAccount, only when that sign-in
 * returns RESULT_OK without an exception. Transport failures, a missing guid and unparseable JSON
 * are all reported as code 5000.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInstanceAccountHandler {
    public final GetAppInstanceAccountResponseListener listener;
    public final AuthHelper authHelper;
    public final Context context;

    public AppInstanceAccountHandler(AuthHelper authHelper, Context context, GetAppInstanceAccountResponseListener listener) {
        this.authHelper = authHelper;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Whatever the HTTP code, the failure is reported as 5000 with the exception's message.
     */
    public final void reportFailure(int respCode, HttpConnectionException cause) {
        listener.onFailure(5000, cause.getMessage());
    }

    public final void handleResponse(String resp) {
        final GetAppInstanceAccountResponseListener listener = this.listener;
        final Context context = this.context;
        try {
            JSONObject respJson = new JSONObject(resp);
            // With an empty default, a response without a guid takes the failure branch below
            // instead of throwing.
            String guid = respJson.optString("guid", "");

            if(!TextUtils.isEmpty(guid)) {
                // Extract the json and create AuthSession for client credentials request
                AuthSession session = new AuthSession(context);
                session.putSessionValue("guid", respJson.optString("guid", ""));
                authHelper.performClientCredentialsRequest(context, session,  respJson,
                        new AuthHelper.SignInCallback() {
                            @Override
                            public void onComplete(int result, final Intent data, SignInException signInException) {
                                // A result other than RESULT_OK is a failure even without an
                                // exception. In that case the message is null and the result code
                                // itself is passed on as the error code.
                                if (signInException != null || result != Activity.RESULT_OK)  {
                                    listener.onFailure(result,
                                            signInException != null ? signInException.getErrorMsg() : null);
                                }
                                else {
                                    listener.onSuccess(new AppInstanceAccount(context));
                                }
                            }
                        });
            } else {
                listener.onFailure(5000, "Unable to parse response from server");
            }
        } catch (JSONException e) {
            listener.onFailure(5000, e.getMessage());
        }
    }
}

/*
 * Network callback for a crumb request. It parses the body as JSON, logs success and hands the
 * crumb to the callback held inside TpaCrumbCallbacks. A bad body or a request failure goes to
 * notifyFailure instead.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

// Parses the crumb from the response and passes it to the outer callback of {@link TpaCrumbCallbacks}.
public final class CrumbResponseListener implements AccountNetworkRequest.RequestCallback {
    public final TpaCrumbCallbacks callback;
    public CrumbResponseListener(TpaCrumbCallbacks callback) {
        this.callback = callback;
    }
    @Override
    public final void onSuccess(@Nullable String respBody) {
        try {
            // A null body is turned into a JSONException, so it shares the parse-failure path and
            // reports -26.
            if (respBody == null) {
                throw new JSONException("Response body is null");
            }
            JSONObject json = new JSONObject(respBody);
            // A body without a crumb field still counts as success and delivers an empty string.
            String crumb = json.optString("crumb", "");
            AnalyticsTracker.logEventWithParams("phnx_fetch_tpa_crumb_success", null);
            callback.callback.onSuccess(crumb);
        } catch (JSONException jsonException) {
            callback.notifyFailure(-26);
        }
    }

    @Override
    public final void onFailure(int code, @Nullable HttpConnectionException e) {
        // When an exception is present, its HTTP response code is reported instead of code.
        if (e != null) {
            callback.notifyFailure(e.getRespCode());
        } else {
            callback.notifyFailure(code);
        }
    }
}

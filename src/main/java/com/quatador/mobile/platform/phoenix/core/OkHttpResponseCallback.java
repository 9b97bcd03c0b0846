/*
 * Adapts OkHttp's Callback to AccountNetworkAPI.AsyncCallback by mapping each outcome to a code:
 * an IOException becomes -24 with no exception, a response with no body becomes -50, status 200
 * passes the body text to onSuccess, and any other status becomes -40 with an
 * HttpConnectionException holding the status and body.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpResponseCallback implements Callback {
    public final AccountNetworkAPI.AsyncCallback callback;

    public OkHttpResponseCallback(AccountNetworkAPI.AsyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException t) {
        final AccountNetworkAPI.AsyncCallback scopedCallback = this.callback;
        scopedCallback.onFailure(-24, null);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        final int responseCode = response.code();
        final ResponseBody body = response.body();
        // string() reads the whole body and closes it; an IOException while reading leaves
        // onResponse and reaches neither callback method.
        final String responseBody = body == null ? null : body.string();
        final AccountNetworkAPI.AsyncCallback scopedCallback = this.callback;
        if (body == null) {
            scopedCallback.onFailure(-50, null);
            return;
        }
        // Only exactly 200 counts as success, so a 201 or 204 is reported as failure -40.
        if (responseCode == 200) {
            scopedCallback.onSuccess(responseBody);
        } else {
            scopedCallback.onFailure(
                    -40,
                    new HttpConnectionException(responseCode, "Non 200 response from server", responseBody));
        }
    }
}

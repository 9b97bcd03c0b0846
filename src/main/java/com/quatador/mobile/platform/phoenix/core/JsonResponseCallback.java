/*
 * Routes the OkHttp outcome of a request to its AppInstanceAccountHandler. A transport failure and
 * a non-2xx status both go to reportFailure, and a 2xx body goes to handleResponse. An
 * HttpConnectionException thrown while reading the body is reported with its own response code.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands the JSON answer of the app instance account request to its handler: a 2xx answer's body,
 * else the failure.
 */
public final class JsonResponseCallback implements Callback {
    public final AccountNetworkAPI networkAPI;
    public final AppInstanceAccountHandler responseHandler;
    public final Context context;

    public JsonResponseCallback(AccountNetworkAPI networkAPI, AppInstanceAccountHandler responseHandler, Context context) {
        this.networkAPI = networkAPI;
        this.responseHandler = responseHandler;
        this.context = context;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // A transport failure has no HTTP status, so the code -24 is used both as the reported
        // code and as the exception's code, next to the I/O message.
        responseHandler.reportFailure(-24, new HttpConnectionException(-24, e.getMessage()));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            // The body is read before the status check so that a non-2xx failure can carry it too.
            // A read error skips both branches and lands in the catch below.
            String body = AccountNetworkAPI.readBody(response);
            if (response.isSuccessful()) {
                responseHandler.handleResponse(body);
            } else {
                responseHandler.reportFailure(response.code(),
                        new HttpConnectionException(response.code(), "Non 2xx response from server", body));
            }
        } catch (HttpConnectionException e) {
            responseHandler.reportFailure(e.getRespCode(), e);
        }
    }
}

/*
 * Hands the OkHttp answer of an authenticated GET to its ErrorNotifier: a 2xx body goes straight
 * to callback.onSuccess, and each failure goes through notifyError with a status code and an
 * HttpConnectionException.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands the answer of an authenticated GET to the notifier's callback: a 2xx answer's body, else
 * the failure (-24 when no answer came).
 */
public final class AuthenticatedGetHttpCallback implements Callback {
    public final ErrorNotifier errorNotifier;

    public AuthenticatedGetHttpCallback(ErrorNotifier errorNotifier) {
        this.errorNotifier = errorNotifier;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // No HTTP answer came, so the fixed code -24 stands in for a status, with the
        // IOException's message.
        errorNotifier.notifyError(-24, new HttpConnectionException(-24, e.getMessage()));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            String body = AccountNetworkAPI.readBody(response);
            // isSuccessful covers 200 to 299; any other status, such as 404, becomes a failure
            // with that code and the body read above.
            if (response.isSuccessful()) {
                errorNotifier.callback.onSuccess(body);
            } else {
                errorNotifier.notifyError(response.code(),
                        new HttpConnectionException(response.code(), "Non 2xx response from server", body));
            }
        } catch (HttpConnectionException e) {
            // A failure while reading the body keeps the code that its exception carries.
            errorNotifier.notifyError(e.getRespCode(), e);
        }
    }
}

/*
 * OkHttp callback for asynchronous GETs that maps each outcome onto Network.AsyncCallback. A
 * transport failure or null body gives kind 0, a non-200 status gives kind 1 with the body text as
 * detail, and only status 200 reaches onSuccess with the body text.
 */
package com.quatador.mobile.network.core;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class GetAsyncCallback implements Callback {

    public final Network.AsyncCallback callback;
    public final Context context;

    public GetAsyncCallback(Network.AsyncCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The IOException is dropped, so the caller sees kind 0 with a null exception, the same
        // signal executeGetAsync sends when the device is offline.
        callback.onFailure(0, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            callback.onFailure(0, new NetworkException(code,
                    context.getString(R.string.empty_response_body),
                    context.getString(R.string.empty_response_body)));
            return;
        }

        String responseText = responseBody.string();
        if (code == 200) {
            callback.onSuccess(responseText);
        } else {
            callback.onFailure(1, new NetworkException(code,
                    context.getString(R.string.non_200_response),
                    responseText));
        }
    }
}

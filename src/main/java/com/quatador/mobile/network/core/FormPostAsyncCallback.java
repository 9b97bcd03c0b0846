/*
 * OkHttp callback that turns the outcome of an asynchronous form POST into Network.AsyncCallback
 * calls. Transport failures report kind 0 with a null exception, and a missing body reports kind 0
 * with an exception. A non-200 status reports kind 1 with the body text as detail. Only status 200
 * counts as success, so other 2xx codes such as 204 arrive as failures.
 */
package com.quatador.mobile.network.core;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FormPostAsyncCallback implements Callback {
    public final Network.AsyncCallback callback;
    public final Context context;

    public FormPostAsyncCallback(Network.AsyncCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e){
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

        // The whole body is read before the status is checked. If reading throws, the IOException
        // leaves onResponse and neither callback method is called.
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

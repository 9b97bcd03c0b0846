/*
 * Adapts Retrofit's Callback to the abstract failure() and response() hooks that subclasses
 * implement. onFailure() records whether the call was cancelled before it delegates. onResponse()
 * drops any later response with a log line when that flag is set.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import com.dratemex.mobile.client.android.InternalApi;
import com.yahoo.mobile.client.share.logging.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@InternalApi
public abstract class RetrofitCallback<T> implements Callback<T> {
    private static final String TAG = RetrofitCallback.class.getSimpleName();

    private boolean cancelled;

    public abstract void failure(Call<T> call, Throwable t);

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        cancelled = call.isCanceled();
        failure(call, t);
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (!cancelled) {
            response(call, response);
        } else {
            Log.e(TAG, "onResponse called after response cancelled");
        }
    }

    public abstract void response(Call<T> call, Response<T> response);
}

package com.yahoo.mobile.client.android.abu.core.callbacktask;

import androidx.annotation.NonNull;

/**
 * Callback on task result, could be success or fail
 */
public interface Callback<T> {
    /**
     * Receives a non-null result for both success and failure. CallbackTask calls it from
     * onPostExecute, which AsyncTask runs on the main thread.
     */
    void onResult(@NonNull Result<T> result);
}

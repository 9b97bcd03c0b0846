package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.ConfigManagerError;

/**
 * Told of the outcome of one fetch command: success or an error, then always finished.
 */
public interface FetchListener {
    void onSuccess();

    void onError(ConfigManagerError error);

    void onFinished();
}

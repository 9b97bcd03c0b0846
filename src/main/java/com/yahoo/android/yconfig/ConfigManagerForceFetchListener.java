package com.yahoo.android.yconfig;

/**
 * Listener for the outcome of a forced fetch of the configuration.
 */
public interface ConfigManagerForceFetchListener {
    void onForceFetchSuccess();

    void onForceFetchError(ConfigManagerError error);

    void onForceFetchFinished();
}

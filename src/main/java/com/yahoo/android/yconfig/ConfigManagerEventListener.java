package com.yahoo.android.yconfig;

/**
 * Listener for the events of the ConfigManager: setup finished, experiments loaded, or an error.
 */
public interface ConfigManagerEventListener {
    void onSetupFinished();

    void onLoadExperiments();

    void onError(ConfigManagerError error);
}

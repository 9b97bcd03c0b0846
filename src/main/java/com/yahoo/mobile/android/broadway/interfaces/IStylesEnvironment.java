package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.network.NetworkRequest;

/**
 * Represents the provider of a styles environment
 */
public interface IStylesEnvironment {

    /**
     * Path of the styles bundled in assets, kept apart from the network request for styles.
     */
    String getAssetsFilePath();
    NetworkRequest getStylesNetworkRequest();
}

package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.network.NetworkRequest;

import java.util.Set;

/**
 * Represents the provider of a layouts environment
 */
public interface ILayoutsEnvironment {

    /**
     * Path of the layouts bundled in assets, used as a local source apart from the network
     * request.
     */
    String getAssetsFilePath();
    NetworkRequest getLayoutsNetworkRequest(final Set<String> layoutsToFetch);
}

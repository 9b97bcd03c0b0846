package com.yahoo.search.nativesearch.interfaces;

import com.yahoo.mobile.android.broadway.network.NetworkRequest;

/** Where the search SDK's configuration comes from: the config server and the bundled file. */
public interface IConfigServerEnvironment {

    /** The request for the configuration under environment (a sub path), or null without a server. */
    NetworkRequest getConfigNetworkRequest(String environment);

    /** The path of the configuration file in the app's assets. */
    String getAssetsConfigFilePath();
}

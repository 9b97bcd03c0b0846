/*
 * Supplies config-server settings: a debug server URI constant and the asset path of the bundled
 * config JSON.
 */
package com.yahoo.search.nativesearch.environment;

import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.search.nativesearch.interfaces.IConfigServerEnvironment;

public class NSConfigServerEnvironment implements IConfigServerEnvironment {

    public static final String APPID = "appid";
    /**
     * Also used as NSLayoutsEnvironment's debug layout URI, so changing it moves both.
     */
    public static final String DEBUG_CONFIG_SERVER_URI = "http://config-dev.example:4080/msapp/v1/config.json";

    @Override
    public NetworkRequest getConfigNetworkRequest(String environment) {
        return null;
    }

    @Override
    public String getAssetsConfigFilePath() {
        return "config/config.json";
    }

}

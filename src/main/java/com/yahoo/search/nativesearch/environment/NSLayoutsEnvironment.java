/*
 * Builds the layout fetch request from a static, mutable base URL shared by every instance, adding
 * the requested layout ids as a query parameter. It also gives the asset path of the bundled
 * layouts file.
 */
package com.yahoo.search.nativesearch.environment;

import android.net.Uri;

import com.yahoo.mobile.android.broadway.interfaces.ILayoutsEnvironment;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.LayoutUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * NS implementation for the ILayoutEnvironment. For more info, see {@link ILayoutsEnvironment}
 */
public class NSLayoutsEnvironment implements ILayoutsEnvironment {

    public static final String PRODUCTION_LAYOUT_SERVER_URI = "https://layouts.example/v1/layouts";
    public static final String SBL_DEV_LAYOUT_SERVER_URI = "http://dev-search.example/msapp/v1/config?.origin=origin-dev.example:4080";
    public static final String DEBUG_LAYOUT_SERVER_URI = NSConfigServerEnvironment.DEBUG_CONFIG_SERVER_URI;

    /**
     * Starts at the dev URI; setLayoutEnvironment changes it for all instances and for every later
     * request.
     */
    public static String layoutEnvironment = SBL_DEV_LAYOUT_SERVER_URI;

    public static void setLayoutEnvironment(String env) {
        layoutEnvironment = env;
    }

    @Override
    public NetworkRequest getLayoutsNetworkRequest(Set<String> layoutIds) {
        Map<String, String> headers = new HashMap<>();
        // Query parameters already in the base URL are kept, so with the dev URI the ids parameter
        // comes after .origin.
        Uri.Builder uriBuilder = Uri.parse(layoutEnvironment).buildUpon();
        uriBuilder.appendQueryParameter("ids", LayoutUtils.getLayoutIdString(layoutIds));
        String layoutUrl = uriBuilder.build().toString();
        BroadwayLog.d("Broadway", "Fetching layouts from URL: " + layoutUrl);
        // Empty header map, no body, method code 0.
        return new NetworkRequest(0, layoutUrl, headers, null);
    }

    @Override
    public String getAssetsFilePath() {
        return "layouts/layouts.json";
    }
}

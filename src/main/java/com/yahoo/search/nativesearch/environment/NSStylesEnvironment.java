/*
 * Supplies the styles fetch request from a static URL that every instance shares and that defaults
 * to the debug endpoint, plus the path of the bundled styles file.
 */
package com.yahoo.search.nativesearch.environment;

import com.yahoo.mobile.android.broadway.interfaces.IStylesEnvironment;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

public class NSStylesEnvironment implements IStylesEnvironment {

    public static final String PRODUCTION_STYLES_ENDPOINT = "https://styles.example/v1/styles?ids=styles";
    public static final String DEBUG_STYLES_ENDPOINT = "http://styles-dev.example:4080/v1/styles?ids=styles";

    public static String stylesEnvironment = DEBUG_STYLES_ENDPOINT;

    public static String getStylesEnvironment() {
        return stylesEnvironment;
    }

    public static void setStylesEnvironment(String stylesEnvironment) {
        NSStylesEnvironment.stylesEnvironment = stylesEnvironment;
    }

    @Override
    public NetworkRequest getStylesNetworkRequest() {
        // The URL already carries ids=styles, so it is sent unchanged with null headers and body,
        // unlike the empty header map in the layouts request.
        String stylesUrl = stylesEnvironment;
        BroadwayLog.d("Broadway", "Fetching styles from URL: " + stylesUrl);
        return new NetworkRequest(0, stylesUrl, null, null);
    }

    @Override
    public String getAssetsFilePath() {
        return "styles/styles.json";
    }
}

package com.flurry.android.internal.snoopy;

import com.flurry.android.internal.YahooNativeAdUnit;

import java.util.HashMap;

/**
 * The host's bridge for the ad SDK: it gives the cookies, user agent, partner and app ids that go
 * into each ad request, and logs the SDK's ad actions and errors to the host's analytics.
 */
public interface SnoopyHelper {

    /** Keys of the maps that the SDK passes to logAdAction and logError. */
    enum Params {
        URL("url"),
        DELTA_ON_CLICK("delta_on_click"),
        DIALER_URL("dialer_url");

        public final String value;

        Params(String value) {
            this.value = value;
        }
    }

    /** Parameter names of the logged ad events. */
    enum Column {
        APP_ID("app_id"),
        API_KEY("api_key"),
        SDK_VERSION("sdk_version"),
        STATUS_CODE("status_code"),
        STATUS_VALUE("status_value"),
        URL("url"),
        AD_ID("ad_id"),
        AD_TYPE("ad_type"),
        AD_TEMPLATE("ad_template"),
        REQUEST_ID("request_id");

        public final String value;

        Column(String value) {
            this.value = value;
        }
    }

    void setApiKey(String apiKey);

    void logError(HashMap<String, Object> map, int errorCode);

    void logAdAction(HashMap<String, Object> map, int actionId);

    void logAdAction(YahooNativeAdUnit yahooNativeAdUnit, int actionId, String statusValue, String url,
                     boolean isUserInteraction);

    void logAdAction(YahooNativeAdUnit yahooNativeAdUnit, int actionId, String statusValue, String url,
                     boolean isAdClicked, boolean isUserInteraction);

    void logAdAction(HashMap<String, Object> map, int actionId, String statusValue, String url,
                     boolean isAdClicked, boolean isUserInteraction);

    String getBCookie();

    String getA1Cookie();

    String getA3Cookie();

    String getSDKName();

    String getAppId();

    String getApiKey();

    String getSDKVersion();

    String getPartnerId();

    String getUserAgent();
}

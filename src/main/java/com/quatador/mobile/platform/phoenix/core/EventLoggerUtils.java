package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Analytics events of the sign-in screens.
 */
public final class EventLoggerUtils {

    private EventLoggerUtils() {
    }

    /**
     * Logs the result with which the sign-in web view returned to AuthActivity.
     */
    public static void logWebViewOnActivityResultEvent(String xphxAttr, int requestCode, int resultCode, Intent data) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(xphxAttr)) {
            params.put("xphxattr", xphxAttr);
        }
        params.put("p_code", resultCode);
        params.put("request_code", requestCode);
        params.put("has_data", data != null);
        AnalyticsTracker.getInstance().logEventWithParams("phnx_webview_activity_result", params);
    }
}

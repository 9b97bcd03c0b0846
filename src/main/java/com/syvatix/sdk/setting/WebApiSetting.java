/*
 * Holds content-type strings and builds an HTTP Basic Authorization header whose password part
 * comes from MessageEncryptUtil.getOtpBasicPwd.
 */
package com.syvatix.sdk.setting;

import android.util.Base64;

import com.syvatix.sdk.utils.MessageEncryptUtil;

public class WebApiSetting {
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE_URLENCODED = "application/x-www-form-urlencoded";

    // Static Class - Singleton
    public static class LazyHolder {
        private static final WebApiSetting instance = new WebApiSetting();

        private LazyHolder() {}
    }

    public static WebApiSetting getInstance() {
        return WebApiSetting.LazyHolder.instance;
    }

    /**
     * Joins loginId, a colon and the derived password, encodes the platform-charset bytes in
     * Base64 with NO_WRAP so the value has no line breaks, then prefixes Basic and a space.
     */
    public static String createAuthorization(String loginId, String password) {
        String slat = loginId + ":";
        slat = slat + MessageEncryptUtil.getOtpBasicPwd(loginId, password);
        return "Basic " + Base64.encodeToString(slat.getBytes(), Base64.NO_WRAP);
    }
}

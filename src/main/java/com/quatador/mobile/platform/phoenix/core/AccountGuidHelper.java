package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.webkit.CookieManager;

import java.net.HttpCookie;

/**
 * Applies an account to the web view screens by its GUID: the account's A cookies are handed to
 * the web view's cookie store, so pages opened for that account see its current A cookies.
 */
public final class AccountGuidHelper {

    private AccountGuidHelper() {
    }

    public static void setGuid(Context context, String guid) {
        CookieManager cookieManager = CookieManager.getInstance();
        String host = "https://" + AuthConfig.getLoginHost(context);
        for (HttpCookie cookie : GlobalUtils.CookieUtils.getACookiesList(context, guid)) {
            String domain = cookie.getDomain() != null ? "https://" + cookie.getDomain().replaceFirst("^\\.", "") : host;
            cookieManager.setCookie(domain, cookie.getName() + "=" + cookie.getValue()
                    + (cookie.getDomain() != null ? "; Domain=" + cookie.getDomain() : "")
                    + "; Path=" + (cookie.getPath() != null ? cookie.getPath() : "/"));
        }
        cookieManager.flush();
    }
}

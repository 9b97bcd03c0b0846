package com.yahoo.search.nativesearch.request;

import android.content.Context;

import com.yahoo.search.nativesearch.util.Util;

import java.util.HashMap;
import java.util.Map;

/** The request headers (device, user agent, position and cookies) that the SDK sends with a page it loads itself. */
public final class HeaderProvider {

    private HeaderProvider() {
    }

    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        Util.setCardsRequestHeaders(context, headers);
        return headers;
    }
}

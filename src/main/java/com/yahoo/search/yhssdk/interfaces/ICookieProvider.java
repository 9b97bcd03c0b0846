package com.yahoo.search.yhssdk.interfaces;

import com.yahoo.search.yhssdk.cookie.SearchCookieData;

/**
 * Used to provide cookie information.
 */

public interface ICookieProvider {
    /**
     * This returns an array of values, not a single cookie string.
     */
    String[] getACookieValue();
    SearchCookieData getCookieData();
}

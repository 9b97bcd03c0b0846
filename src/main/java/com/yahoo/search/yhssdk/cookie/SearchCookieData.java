package com.yahoo.search.yhssdk.cookie;

/**
 * Model class for Search Cookie Data.
 *
 */
public class SearchCookieData {
    /**
     * May be null; nothing here assigns it.
     */
    public SearchCookie bCookie;
}

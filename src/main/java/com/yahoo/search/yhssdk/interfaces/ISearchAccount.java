package com.yahoo.search.yhssdk.interfaces;

import java.net.HttpCookie;
import java.util.List;

/**
 * Interface for retrieving account cookies.
 */

public interface ISearchAccount {

    /**
     * The implementer returns the account's cookies as HttpCookie objects.
     */
    List<HttpCookie> getCookies();

}

package com.yahoo.android.yconfig.internal.transport.cookie;

/** Stores the bcookie between runs. **/
public interface CookieJar {
    String getBCookie();

    void setBCookie(String bcookie);
}

/*
 * Extends the user contract with the user's cookies as name-value pairs.
 */
package com.yahoo.mobile.client.android.apactv.live.user;

import java.util.Map;

public interface YUserInfo extends UserInfo{
    public Map<String, String> getCookies();
}

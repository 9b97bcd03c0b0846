/*
 * Adds a string-to-string cookie map to the basic user identity.
 */
package com.yahoo.mobile.client.android.livechat.core.user;

import java.util.Map;

public interface YUserInfo extends UserInfo {

    Map<String, String> getCookies();
}

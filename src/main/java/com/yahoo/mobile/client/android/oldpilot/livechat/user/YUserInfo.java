/*
 * Extends the user profile with a map of cookie names to values.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat.user;

import java.util.Map;

public interface YUserInfo extends UserInfo {
    Map<String, String> getCookies();
}

/*
 * Minimal identity of a user: an id, a nickname and an avatar.
 */
package com.yahoo.mobile.client.android.livechat.core.user;

public interface UserInfo {
    String id();

    String nickName();

    String avatar();
}

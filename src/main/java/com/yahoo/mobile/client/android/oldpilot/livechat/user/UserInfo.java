/*
 * Read-only profile of a chat user: id, mail, nickname and avatar URL.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat.user;

public interface UserInfo {
    String getID();

    String getMail();

    String getNickname();

    String getAvatarUrl();
}

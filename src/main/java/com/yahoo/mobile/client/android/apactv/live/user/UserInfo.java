/*
 * Read-only contract for a user's id, mail address, nickname and avatar URL.
 */
package com.yahoo.mobile.client.android.apactv.live.user;

public interface UserInfo {
    public String getID();

    public String getMail();

    public String getNickname();

    public String getAvatarUrl();
}

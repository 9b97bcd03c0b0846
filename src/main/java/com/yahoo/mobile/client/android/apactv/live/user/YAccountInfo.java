/*
 * Holds one account's id, nickname, avatar URL, mail, YID and cookie map, each set once in the
 * constructor and then read through getters. Through YUserInfo it serves both as a plain user
 * profile and as a source of cookies.
 */
package com.yahoo.mobile.client.android.apactv.live.user;

import android.util.ArrayMap;

import java.util.Map;

public class YAccountInfo implements YUserInfo {
    public static final String T_COOKIE_KEY = "T";
    public static final String Y_COOKIE_KEY = "Y";

    private String id;
    private String nickName;
    private String avatarUrl;
    private String mail;
    private Map<String, String> cookies;
    private String yid;

    public YAccountInfo(final String id, final String nickName, final String avatarUrl,
                        final String mail, final Map<String, String> cookies,
                        final String yid) {
        this.id = id;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.mail = mail;
        // The cookies are copied entry by entry into a new ArrayMap, so later changes to the
        // caller's map do not reach this account. A null cookies argument fails with a
        // NullPointerException at keySet.
        this.cookies = new ArrayMap<>();
        this.yid = yid;
        for (final String cookieKey : cookies.keySet()) {
            this.cookies.put(cookieKey, cookies.get(cookieKey));
        }
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Returns the internal map itself, not a copy, so a caller that edits it changes this
     * account's cookies.
     */
    public Map<String, String> getCookies() {
        return cookies;
    }

    public String getID() {
        return id;
    }

    public String getMail() {
        return mail;
    }

    public String getNickname() {
        return nickName;
    }

    public String getYID() {
        return yid;
    }
}

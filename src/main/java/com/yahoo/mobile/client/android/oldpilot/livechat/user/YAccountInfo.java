/*
 * Holds an account's id, yid, nickname, avatar URL, mail and cookie map, all set once in the
 * constructor. The getters serve the UserInfo and YUserInfo contracts, plus getYID.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat.user;

import android.util.ArrayMap;

import java.util.Map;

public class YAccountInfo implements YUserInfo {

    private String id;

    private String yid;

    private String nickName;

    private String avatarUrl;

    private String mail;

    private Map<String, String> cookies;

    /**
     * Public key names for entries in the cookie map.
     */
    public static final String T_COOKIE_KEY = "T";
    public static final String Y_COOKIE_KEY = "Y";

    public YAccountInfo(String id,
                        String nickName,
                        String avatarUrl,
                        String mail,
                        Map<String, String> cookies,
                        String yid) {
        this.id = id;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.mail = mail;
        this.cookies = new ArrayMap<>();

        this.yid = yid;
        // Entries are copied into this object's own map, so later changes to the caller's map do
        // not show here. A null cookies argument throws NullPointerException.
        for (String key : cookies.keySet()) {
            this.cookies.put(key, cookies.get(key));
        }
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Returns the internal map itself, so changes made through it alter this object's cookies.
     */
    @Override
    public Map<String, String> getCookies() {
        return cookies;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getMail() {
        return mail;
    }

    @Override
    public String getNickname() {
        return nickName;
    }

    public String getYID() {
        return yid;
    }
}

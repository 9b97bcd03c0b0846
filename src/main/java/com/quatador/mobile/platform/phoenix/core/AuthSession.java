package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of an app instance session (guid, tokens, cookies, expiry) while it is built; the
 * client credentials callback stores it, encrypted, as the app instance account.
 */
public final class AuthSession {
    public final Context context;
    public final JSONObject sessionData = new JSONObject();

    public AuthSession(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Sets a value; a null value removes the key. */
    public void putValue(String key, Object value) {
        try {
            sessionData.putOpt(key, value);
            if (value == null) {
                sessionData.remove(key);
            }
        } catch (JSONException e) {
            GlobalUtils.Log.e("AuthSession", "invalid session value for " + key);
        }
    }

    /** Sets a value that the server gave for the session itself (such as its guid). */
    public void putSessionValue(String key, String value) {
        putValue(key, value);
    }

    public String getValue(String key) {
        return sessionData.optString(key, "");
    }
}

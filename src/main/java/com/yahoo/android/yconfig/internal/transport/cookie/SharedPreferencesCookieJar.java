/*
 * Stores a single bcookie string in a private shared-preferences file, so reads and writes from
 * any instance built on the same app context meet under one fixed key.
 */
package com.yahoo.android.yconfig.internal.transport.cookie;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the bcookie in shared preferences. **/
public class SharedPreferencesCookieJar implements CookieJar {
    public final SharedPreferences preferences;

    public SharedPreferencesCookieJar(final Context context) {
        this.preferences = context.getSharedPreferences("yconfig_cookie_store", Context.MODE_PRIVATE);
    }

    @Override
    public String getBCookie() {
        // Returns an empty string when no bcookie has been saved yet.
        return preferences.getString("yconfig_cookie_store_bcookie", "");
    }

    @Override
    public void setBCookie(String bcookie) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a getBCookie right after sees the new value.
        preferences.edit().putString("yconfig_cookie_store_bcookie", bcookie).apply();
    }
}

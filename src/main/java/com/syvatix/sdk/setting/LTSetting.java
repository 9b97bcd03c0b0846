/*
 * Holds SDK-wide settings: public static flags and preference keys, plus typed getters and setters
 * for a few values kept in the app's default SharedPreferences. The preferences and one shared
 * editor are created lazily on first use from LTSDK's context, and each setter commits through
 * that editor.
 */
package com.syvatix.sdk.setting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syvatix.sdk.LTSDK;

public class LTSetting {
    public static boolean RECORD_FULL_LOG = false;
    public static boolean OPEN_GOOGLEAPI_ONLY_IPV4 = false;
    public static String Log_TAG_HTTP_CLIENT  = "HttpClient";

    public static final String DEFAULT_PIX_DOMAIN_KEY = "ltpix";

    /**
     * Static, so every LTSetting instance shares them; they are built from
     * LTSDK.INSTANCE.getContext() on first access, so that context must be available by then.
     */
    private static SharedPreferences mPref;
    private static SharedPreferences.Editor mEditor;

    public static final String PROFILE_PATH = "/Juiker/Channel/Profile/";
    public static final String PREF_USER_TOKEN = "pref_user_token_";
    public static final String PREF_USER_TOKEN_TIME = "pref_user_token_time_";
    public static final String PREF_UPDATE_VERSION = "pref_update_version";
    public static final String PREF_DIFF_TIME = "pref_diff_time";
    public static final String PREF_DB_ENCRYPTED = "pref_db_encrypted";

    // Static Class - Singleton
    public static class LazyHolder {
        private static final LTSetting instance = new LTSetting();

        private LazyHolder() {}
    }

    public static LTSetting getInstance() {
        return LazyHolder.instance;
    }

    /**
     * Reuses one editor for all setters rather than creating one per call.
     */
    public SharedPreferences.Editor getEditor() {
        if (mEditor == null)
            mEditor = getPref().edit();

        return mEditor;
    }

    public SharedPreferences getPref() {
        if (mPref == null) {
            mPref = PreferenceManager
                    .getDefaultSharedPreferences(LTSDK.INSTANCE.getContext());
        }

        return mPref;
    }

    public Long getDiffTime() {
        // Returns 0 when no diff time has been stored yet.
        return getPref().getLong(PREF_DIFF_TIME, 0L);
    }

    public void setDiffTime(Long time) {
        // commit writes synchronously on the calling thread before returning.
        getEditor().putLong(PREF_DIFF_TIME, time).commit();
    }

    public String getVersion() {
        // Falls back to 5.0.0 when no version has been stored.
        return getPref().getString(PREF_UPDATE_VERSION, "5.0.0");
    }

    public void setVersion(String version) {
        getEditor().putString(PREF_UPDATE_VERSION, version).commit();
    }

    public boolean getDbEncrypted() {
        // Defaults to true, so the database reads as encrypted until setDbEncrypted(false) is
        // stored.
        return getPref().getBoolean(PREF_DB_ENCRYPTED, true);
    }

    public void setDbEncrypted(boolean isEncrypted) {
        getEditor().putBoolean(PREF_DB_ENCRYPTED, isEncrypted).commit();
    }

}

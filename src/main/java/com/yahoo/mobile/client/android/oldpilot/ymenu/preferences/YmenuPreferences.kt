/*
 * Keeps a hint text and the time it was last fetched in a private SharedPreferences file, behind a
 * singleton object. init must run before any property or method is used, because prefs is lateinit
 * and reading it earlier throws UninitializedPropertyAccessException.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.preferences

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

object YmenuPreferences {
    private const val PREF_NAME = "super30_ymenu_v3_prefs"

    private const val KEY_DISPLAY_TEXT_YMENU_V3_MON_FEATURE_HINT =
        "display_text_ymenu_v3_mon_feature_hint"
    private const val KEY_DATA_FETCH_TIMESTAMP_YMENU_V3_MON_FEATURE_HINT =
        "data_fetch_timestamp_ymenu_v3_mon_feature_hint"

    private lateinit var application: Application
    private lateinit var prefs: SharedPreferences

    fun init(application: Application) {
        this.application = application
        prefs = application.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Returns an empty string when nothing was saved. The setter uses the edit extension's default
     * of apply, so the write is asynchronous.
     */
    var yMenuMONFeatureHintText: String
        get() = prefs.getString(KEY_DISPLAY_TEXT_YMENU_V3_MON_FEATURE_HINT, "") ?: ""
        set(hint) {
            prefs.edit {
                putString(
                    KEY_DISPLAY_TEXT_YMENU_V3_MON_FEATURE_HINT,
                    hint
                )
            }
        }

    /**
     * Returns 0 when no timestamp has been recorded yet.
     */
    val yMenuMONFeatureHintTimeStamp: Long
        get() = prefs.getLong(KEY_DATA_FETCH_TIMESTAMP_YMENU_V3_MON_FEATURE_HINT, 0)

    /**
     * Records the current wall-clock time in epoch milliseconds. It leaves the hint text
     * untouched, so text and timestamp are written separately.
     */
    fun updateYMenuMONFeatureHintTimeStamp() {
        prefs.edit {
            putLong(
                KEY_DATA_FETCH_TIMESTAMP_YMENU_V3_MON_FEATURE_HINT,
                System.currentTimeMillis()
            )
        }
    }
}

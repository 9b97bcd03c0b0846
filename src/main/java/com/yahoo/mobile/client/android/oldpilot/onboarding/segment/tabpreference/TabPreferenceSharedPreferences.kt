/*
 * Stores whether the tab preference tutorial has been shown, in a private SharedPreferences file.
 * Reads default to false when nothing has been stored. Writes go through the androidx edit
 * extension, which applies the change asynchronously by default.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class TabPreferenceSharedPreferences(
    context: Context
) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    var tabPreferenceTutorialShown: Boolean
        get() = prefs.getBoolean(PREF_KEY_TAB_PREFERENCE_TUTORIAL_SHOWN, false)
        set(isShown) = prefs.edit { putBoolean(PREF_KEY_TAB_PREFERENCE_TUTORIAL_SHOWN, isShown) }
}

private const val PREF_NAME = "tab_preference_shared_preferences"
private const val PREF_KEY_TAB_PREFERENCE_TUTORIAL_SHOWN = "pref_key_tab_preference_tutorial_shown"

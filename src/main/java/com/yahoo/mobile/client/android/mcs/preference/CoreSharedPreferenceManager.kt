/*
 * Reads debug switches as booleans from the private preferences file named in
 * CoreSharedPreferenceKeys. It uses the application context from ContextRegistry on each call.
 * Every flag is false when its key is absent, and nothing here writes them.
 */
package com.yahoo.mobile.client.android.mcs.preference

import android.content.Context

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

internal object CoreSharedPreferenceManager {
    private fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean {
        return context.getSharedPreferences(CoreSharedPreferenceKeys.PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue)
    }

    /**
     * Fetched on every access, so the registry must hold an application context before any flag is
     * read.
     */
    private val context: Context
        get() = ContextRegistry.getApplicationContext()

    fun isUseMockEnvironment(): Boolean {
        return getBoolean(context, CoreSharedPreferenceKeys.PREF_KEY_USE_MOCK_API, false)
    }

    fun isLoginMockUser(): Boolean {
        return getBoolean(context, CoreSharedPreferenceKeys.PREF_KEY_LOGIN_MOCK_USER, false)
    }

    fun isLinkedUniopen(): Boolean {
        return getBoolean(context, CoreSharedPreferenceKeys.PREF_KEY_MOCK_LINKED_UNIOPEN, false)
    }

    fun isEnableUniopen(): Boolean {
        return getBoolean(context, CoreSharedPreferenceKeys.PREF_KEY_ENABLE_UNIOPEN, false)
    }
}

/*
 * Names the private SharedPreferences file and the boolean keys that CoreSharedPreferenceManager
 * reads for the mock API, mock user and UniOPEN switches.
 */
package com.yahoo.mobile.client.android.mcs.preference

internal object CoreSharedPreferenceKeys {
    internal const val PREF_NAME = "demo_settings"
    internal const val PREF_KEY_USE_MOCK_API = "mcs_api_use_mock_api"
    internal const val PREF_KEY_LOGIN_MOCK_USER = "mcs_api_use_mock_user"
    internal const val PREF_KEY_MOCK_LINKED_UNIOPEN = "mcs_mock_linked_uniopen"
    internal const val PREF_KEY_ENABLE_UNIOPEN = "mcs_enable_uniopen"
}

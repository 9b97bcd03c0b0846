/*
 * Stores developer-only switches in a private SharedPreferences file that is used only outside
 * production builds. init must run first to set the context. Until then, and in production, the
 * preferences accessor yields null, so every getter returns its default (null or false) and every
 * setter does nothing. Each setter writes through the androidx edit extension, which applies the
 * change asynchronously by default.
 */
package com.yahoo.mobile.client.android.abu.common.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

@SuppressLint("StaticFieldLeak")
object DeveloperPreferences {

    fun init(context: Context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by this object.
        this.context = context.applicationContext
    }

    private const val PREF_NAME = "super20_dev"
    private const val KEY_MEMORY_LEAK_CHECKER = "Memory leak checker"
    private const val KEY_FORCE_TABOOLA_ADS = "Force taboola ads"
    private const val KEY_TAB_LIST_API_VERSION = "tab_list_api_version"
    private const val KEY_METERING_NETWORK_QUALITY = "key_metering_network_quality"

    private var context: Context? = null

    private val sharedPreferences: SharedPreferences?
        get() {
            // This is checked on every access, so production builds get null even after init.
            if (BuildConfig.BUILD_TYPE == AppBuildType.PRODUCTION.rawValue) {
                // DeveloperPreferences is designed for debug purpose only
                // We restrict it to non-production
                return null
            }
            return context?.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE)
        }

    var tabListApiVersion: String?
        get() = sharedPreferences?.getString(KEY_TAB_LIST_API_VERSION, null)
        set(version) {
            // A null or blank version removes the key, so the getter then returns null rather than
            // an empty string.
            if (version.isNullOrBlank()) {
                sharedPreferences?.edit {
                    remove(KEY_TAB_LIST_API_VERSION)
                }
            }
            else {
                sharedPreferences?.edit {
                    putString(KEY_TAB_LIST_API_VERSION, version)
                }
            }
        }

    var isMemoryLeakCheckerEnabled: Boolean
        get() = sharedPreferences?.getBoolean(KEY_MEMORY_LEAK_CHECKER, false) ?: false
        set(isEnabled) {
            sharedPreferences?.edit {
                putBoolean(KEY_MEMORY_LEAK_CHECKER, isEnabled)
            }
        }

    var isMeteringNetworkQualityEnabled: Boolean
        get() = sharedPreferences?.getBoolean(KEY_METERING_NETWORK_QUALITY, false) ?: false
        set(isEnabled) {
            sharedPreferences?.edit {
                putBoolean(KEY_METERING_NETWORK_QUALITY, isEnabled)
            }
        }
}

/*
 * Keeps developer-only settings, three boolean flags and one string, in a private
 * SharedPreferences file behind a singleton object. init must run first to supply a Context. Until
 * then, and in any build whose BUILD_TYPE equals the production raw value, sharedPreferences is
 * null. In that case each getter returns its default (false or "") and each setter does nothing.
 * Values are read from storage on every access, not cached.
 */
package com.yahoo.mobile.client.android.oldpilot.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.oldpilot.BuildConfig

@SuppressLint("StaticFieldLeak")
@StabilityInferred(parameters = 0)
object DeveloperPreferences {

    private const val PREF_NAME = "super20_dev"
    private const val KEY_METERING_NETWORK_QUALITY = "key_metering_network_quality"

    private const val KEY_NEWSLAND_P13N_BUCKET = "newsland_super_home_for_you_feed_bucket"

    private const val KEY_NEW_CARDHOME_PAGE = "key_new_cardhome_page"

    private const val KEY_MEMORY_LEAK_CHECKER = "Memory leak checker"

    private var context: Context? = null

    /**
     * This is resolved on each access, so it stays null until init has stored a context.
     */
    private val sharedPreferences: SharedPreferences?
        get() = if (BuildConfig.BUILD_TYPE == AppBuildType.PRODUCTION.rawValue) {
            null
        } else {
            context?.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        }

    fun init(context: Context) {
        // Only the application context is kept, so this long-lived object holds no reference to
        // the caller's Activity. The StaticFieldLeak suppression on the object relates to this
        // field.
        this.context = context.applicationContext
    }

    var newslandP13nBucket: String
        get() = sharedPreferences?.getString(KEY_NEWSLAND_P13N_BUCKET, "")
            .orEmpty()
        set(value) {
            // commit writes synchronously on the calling thread and its result is dropped. The
            // boolean setters below use the asynchronous apply instead.
            sharedPreferences?.edit()?.putString(KEY_NEWSLAND_P13N_BUCKET, value)?.commit()
        }

    var isEnableNewCardHomePage: Boolean
        get() = sharedPreferences?.getBoolean(KEY_NEW_CARDHOME_PAGE, false) ?: false
        set(value) {
            sharedPreferences?.edit()?.putBoolean(KEY_NEW_CARDHOME_PAGE, value)?.apply()
        }

    var isMemoryLeakCheckerEnabled: Boolean
        get() = sharedPreferences?.getBoolean(KEY_MEMORY_LEAK_CHECKER, false) ?: false
        set(value) {
            sharedPreferences?.edit()?.putBoolean(KEY_MEMORY_LEAK_CHECKER, value)?.apply()
        }

    var isMeteringNetworkQualityEnabled: Boolean
        get() = sharedPreferences?.getBoolean(KEY_METERING_NETWORK_QUALITY, false) ?: false
        set(value) {
            sharedPreferences?.edit()?.putBoolean(KEY_METERING_NETWORK_QUALITY, value)?.apply()
        }
}

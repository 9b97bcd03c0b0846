/*
 * Keeps the app's small persisted flags and the train search history in two private
 * SharedPreferences files, one for permission prompts and one for everything else. Each file is
 * opened lazily through CommonModule.application, so that application must be set before any
 * member here is first read or written. Permission prompts use either arbitrary caller keys
 * through shouldRequestPermissionAgain and disallowRequestPermissionAgain, or the fixed delegated
 * flags. The remaining flags and the history string are exposed as delegated properties backed by
 * the default file.
 */
package com.yahoo.mobile.client.android.traffic.preference

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.traffic.delegate.BooleanPrefsDelegate
import com.yahoo.mobile.client.android.traffic.delegate.StringPrefsDelegate

@SuppressLint("StaticFieldLeak")
object PreferenceManager {
    private const val PREF_NAME_DEFAULT = "super_traffic_default"
    private const val PREF_NAME_PERMISSION_REQUESTING = "super_traffic_permission_requesting"
    /**
     * Public so callers can pass it to shouldRequestPermissionAgain and
     * disallowRequestPermissionAgain.
     */
    const val PREF_KEY_NEVER_REQUEST_LOCATION_PERMISSION_AGAIN = "PREF_KEY_NEVER_REQUEST_LOCATION_PERMISSION_AGAIN"
    private const val PREF_KEY_NEVER_CHECK_FINE_LOCATION_PERMISSION_AGAIN = "PREF_KEY_NEVER_CHECK_FINE_LOCATION_PERMISSION_AGAIN"
    private const val PREF_KEY_NEVER_CHECK_NOTIFICATION_PERMISSION_AGAIN = "pref_key_never_check_notification_permission_again"
    private const val PREF_KEY_METRO_SWITCH_FEATURE_CUE_SHOWED = "pref_key_metro_switch_feature_cue_showed"
    private const val PREF_KEY_TRAIN_SEARCH = "pref_key_train_search"

    /**
     * Created on first access, so no file is opened until a permission-related member is used.
     */
    private val prefsForPermission: SharedPreferences by lazy {
        createPermissionPreferences()
    }

    private val prefsForDefault: SharedPreferences by lazy {
        createDefaultPreferences()
    }

    private fun createPermissionPreferences(): SharedPreferences =
        CommonModule.application.getSharedPreferences(PREF_NAME_PERMISSION_REQUESTING, Context.MODE_PRIVATE)

    /**
     * A key that was never written reads as true, so asking is allowed until
     * disallowRequestPermissionAgain stores false for it; nothing here sets it back to true.
     */
    fun shouldRequestPermissionAgain(key: String) = prefsForPermission.getBoolean(key, true)

    /**
     * The core-ktx edit block applies asynchronously by default, so the write is not guaranteed to
     * be on disk when this returns.
     */
    fun disallowRequestPermissionAgain(key: String) {
        prefsForPermission.edit {
            putBoolean(key, false)
        }
    }

    /**
     * The preferences are passed as a lambda rather than as an instance, so declaring this
     * property does not itself force the lazy file open.
     */
    var dontCheckFineLocationPermissionAgain: Boolean by BooleanPrefsDelegate(
        { prefsForPermission },
        PREF_KEY_NEVER_CHECK_FINE_LOCATION_PERMISSION_AGAIN,
        false
    )

    var dontCheckNotificationPermissionAgain: Boolean by BooleanPrefsDelegate(
        { prefsForPermission },
        PREF_KEY_NEVER_CHECK_NOTIFICATION_PERMISSION_AGAIN,
        false
    )

    var metroSwitchFeatureCueShowed: Boolean by BooleanPrefsDelegate(
        { prefsForDefault },
        PREF_KEY_METRO_SWITCH_FEATURE_CUE_SHOWED,
        false
    )

    /**
     * Stored as one raw string in the default file and reads as an empty string when nothing has
     * been saved.
     */
    var trainSearchHistory: String by StringPrefsDelegate(
        { prefsForDefault },
        PREF_KEY_TRAIN_SEARCH,
        ""
    )

    //以下内部方法
    private fun createDefaultPreferences(): SharedPreferences =
        CommonModule.application.getSharedPreferences(PREF_NAME_DEFAULT, Context.MODE_PRIVATE)
}

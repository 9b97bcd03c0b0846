/*
 * Exposes feature switches and settings read from YConfig remote configuration, each with a
 * compile-time fallback. The config handle, the parsed control object, the tab list version and
 * the block list are all lazy. Each is read on first use and then kept for the life of the
 * process, so later config changes are not seen.
 */
package com.yahoo.mobile.client.android.abu.common.cg

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.DeveloperPreferences
import com.yahoo.mobile.client.android.abu.common.utils.anyMatchSafely

object CGFeatureControl {
    private const val URL_TO_UUID_ENABLED: Boolean = true
    private const val HK_DISNEYLAND_ENABLED: Boolean = true
    private const val APP_WIDGET_ENABLED: Boolean = true
    private const val MEMBER_PAGE_ENABLED: Boolean = false
    private const val DEFAULT_TAB_LIST_VERSION = "1"

    data class CGControl(
            val isHkDisneylandEnabled: Boolean,
            val isAppWidgetEnabled: Boolean,
            val isUrlToUuidEnabled: Boolean,
            val isMemberPageEnabled: Boolean
    )

    /** Feature list managed in YConfig */
    private val config by lazy {
        ConfigManager.getInstance(CommonModule.application).appConfig
    }

    private val cgControl by lazy {
        // Each key missing from the JSON uses its constant default. If the whole object is absent,
        // cgControl is null and the accessors below fall back to the same constants.
        config.getLatestJSONObject("super40.cgControl")?.run {
            CGControl(
                    optBoolean("hkDisneylandEnabled", HK_DISNEYLAND_ENABLED),
                    optBoolean("appWidgetEnabled", APP_WIDGET_ENABLED),
                    optBoolean("urlToUuidEnabled", URL_TO_UUID_ENABLED),
                    optBoolean("memberPageEnabled", MEMBER_PAGE_ENABLED))
        }
    }

    /**
     * Denotes which versions tab list API used
     */
    val tabListVersion by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // A developer override is returned unchanged. Otherwise the remote value gets a "v"
        // prefix, so the default "1" becomes "v1".
        DeveloperPreferences.tabListApiVersion ?: "v" + config.getLatestString(
                "super40.newslandTabListVersion",
                DEFAULT_TAB_LIST_VERSION)
    }

    fun isHkDisneylandEnabled() = cgControl?.isHkDisneylandEnabled ?: HK_DISNEYLAND_ENABLED
    fun isAppWidgetEnabled() = cgControl?.isAppWidgetEnabled ?: APP_WIDGET_ENABLED
    fun isUrlToUuidEnabled() = cgControl?.isUrlToUuidEnabled ?: URL_TO_UUID_ENABLED
    fun isMemberPageEnabled() = cgControl?.isMemberPageEnabled ?: MEMBER_PAGE_ENABLED

    private val pqBlockList by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        config.getLatestJSONArray("super40.cgPqBlockList")
    }

    /**
     * Compares the hash by exact string equality against the remote block list entries. With no
     * list configured, this returns false.
     */
    fun isPQBlocked(sha256Hash: String): Boolean {
        return pqBlockList?.anyMatchSafely { it == sha256Hash } ?: false
    }

}

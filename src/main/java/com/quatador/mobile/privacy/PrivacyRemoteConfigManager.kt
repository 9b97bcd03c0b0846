/*
 * Stores remote privacy settings in PrivacyCache through updatePrivacyConfig and reads them back
 * with fallbacks, so values persist until the next update. The sampling percentage read here is
 * the default that PrivacyLog.Helper.logEventWithSample uses.
 */
package com.quatador.mobile.privacy

import android.content.Context
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * Configurations set remotely via remote config
 */
object PrivacyRemoteConfigManager {

    const val KEY_DO_NOT_SELL_LINK_TEXT = "do_not_sell_link_text"
    const val KEY_PRIVACY_DASHBOARD_LINK_TEXT = "privacy_dashboard_link_text"
    const val KEY_ENABLE_AGENT_AUTH = "enable_agent_auth"
    const val KEY_PURGE = "purge"
    const val KEY_SAMPLE_PERCENTAGE = "privacy_sampling_percentage"

    const val DEFAULT_VALUE_ENABLE_AGENT_AUTH = false

    @JvmStatic
    fun isAgentAuthEnabled(context: Context): Boolean {
        return PrivacyCache.getBoolean(context, KEY_ENABLE_AGENT_AUTH, DEFAULT_VALUE_ENABLE_AGENT_AUTH)
    }

    fun getDoNotSellLinkText(context: Context): String {
        return "${PrivacyCache.getString(context, KEY_DO_NOT_SELL_LINK_TEXT, "")}"
    }

    fun getPrivacyDashboardLinkText(context: Context): String {
        return "${PrivacyCache.getString(context, KEY_PRIVACY_DASHBOARD_LINK_TEXT, "")}"
    }

    internal fun getSamplePercentage(context: Context): Int {
        //Return 5% as default
        val percentage = PrivacyCache.getInt(context, KEY_SAMPLE_PERCENTAGE, 0)
        return if(percentage == 0) 5 else percentage
    }

    fun updatePrivacyConfig(context: Context?, config: JSONObject) {

        // A null context skips the whole update and leaves earlier values in place.
        if (context != null) {
            // A missing key stores the optString or optInt fallback (empty string or 0), so an
            // update without these keys overwrites earlier values.
            PrivacyCache.putString(context, KEY_DO_NOT_SELL_LINK_TEXT, config.optString(KEY_DO_NOT_SELL_LINK_TEXT))
            PrivacyCache.putString(context, KEY_PRIVACY_DASHBOARD_LINK_TEXT, config.optString(KEY_PRIVACY_DASHBOARD_LINK_TEXT))
            PrivacyCache.putBoolean(context, KEY_ENABLE_AGENT_AUTH, config.optBoolean(KEY_ENABLE_AGENT_AUTH, DEFAULT_VALUE_ENABLE_AGENT_AUTH))
            PrivacyCache.putInt(context, KEY_SAMPLE_PERCENTAGE, config.optInt(KEY_SAMPLE_PERCENTAGE))
            // optJSONObject gives null when purge is missing or not an object, and that null is
            // passed on as is.
            PurgeConfigManager.updateConfig(context, "4.12.1",
                config.optJSONObject(KEY_PURGE)
            )
        }
    }
}

/*
 * Holds the Shadowfax remote configuration and answers questions from it. updateRivendellEndpoint
 * copies the prod and staging endpoints from a version 1 config into ShadowfaxCache.
 * onConfigurationChanged only stores the latest config object, and later feature checks read that
 * object. isFeatureEnabled maps each Feature to its check against the stored config. Writes and
 * reads of the stored config are synchronized on this object.
 */
package com.quatador.mobile.shadowfax

import android.content.Context

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONObject

/**
 * Utility class for reading Shadowfax remote configuration
 */
object ShadowfaxRemoteConfigManager {
    private const val KEY_PROD = "prod"
    private const val KEY_STAGING = "staging"
    private const val KEY_RIVENDELL_ENDPOINT = "shfx_rivendell_endpoint"
    private const val KEY_CONFIG_VERSION = "version"
    private const val KEY_FEATURE_SHFX_NOTIFICATION_RECEIVED_ENABLE = "shfx_notification_received_enable"

    // Shadowfax configuration last passed to onConfigurationChanged
    private var shadowfaxStoredConfig: JSONObject? = null

    @Synchronized
    @JvmStatic
    fun updateRivendellEndpoint(
        jsonObject: JSONObject,
        context: Context
    ) {
        // Only a config whose version reads exactly "1" is applied, so any other version or a
        // missing key leaves the cache untouched.
        if (jsonObject.optString(KEY_CONFIG_VERSION) == "1") {
            val shfxRivendellConfig = jsonObject.optJSONObject(KEY_RIVENDELL_ENDPOINT)
            if (shfxRivendellConfig != null) {
                // Both cache entries are written whenever the endpoint object is present, whether
                // or not each key inside it is set.
                ShadowfaxCache.updatRivendellEndpoint(
                        context, "sdfx_endpoint_prod",
                        shfxRivendellConfig.optString(KEY_PROD)
                )
                ShadowfaxCache.updatRivendellEndpoint(
                        context, "sdfx_endpoint_staging",
                        shfxRivendellConfig.optString(KEY_STAGING)
                )
            }
        }
    }

    @Synchronized
    internal fun getShadowfaxStoredConfig(): JSONObject? {
        return shadowfaxStoredConfig
    }

    @Synchronized
    fun onConfigurationChanged(config: JSONObject?) {
        shadowfaxStoredConfig = config
    }

    internal fun isFeatureEnabled(
        context: Context,
        feature: Feature
    ): Boolean {
        return when (feature) {
            Feature.SHFX_NOTIFICATION_RECEIVED_LOGGING_ENABLE -> isShfxNotificationReceivedEnabledForCurrentApp(context)
            // UNDEFINED reports the feature as disabled, and so does any feature not handled here.
            Feature.UNDEFINED -> false
            else -> false
        }
    }

    @Synchronized
    private fun isShfxNotificationReceivedEnabledForCurrentApp(context: Context): Boolean {
        // Going with feature disabled when there is no stored config
        if (shadowfaxStoredConfig == null) {
            return false
        }
        // A missing feature key, or one that is not an array, also means disabled.
        val shfxNotifReceivedEnabledForAppsArr: JSONArray = shadowfaxStoredConfig!!.optJSONArray(KEY_FEATURE_SHFX_NOTIFICATION_RECEIVED_ENABLE) ?: return false
        val currentAppName: String = context.getPackageName()
        (0 until shfxNotifReceivedEnabledForAppsArr.length()).forEach { index ->
            if (currentAppName.equals(shfxNotifReceivedEnabledForAppsArr.optString(index), ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    enum class Feature {
        // enabled when the current app's package is listed in the stored config
        SHFX_NOTIFICATION_RECEIVED_LOGGING_ENABLE,

        UNDEFINED
    }
}

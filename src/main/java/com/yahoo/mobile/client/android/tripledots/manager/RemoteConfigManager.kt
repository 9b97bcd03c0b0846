/*
 * Wraps a yconfig ConfigManager to decide, on each call, whether partner tracking is on for the
 * current property. setUp must run first: it stores the manager and registers this SDK's domain.
 * The partnerTracking node of that domain is then parsed once with Gson into a
 * PartnerTrackingConfig. isEnablePartnerTracking matches the current provider's papiProperty
 * against that config and applies percentage sampling.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import com.google.gson.Gson
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import org.json.JSONObject
import kotlin.random.Random

/**
 * Remote config manager. To configure the remote config of the SDK.
 *
 * Note: Use yconfig as the config sdk.
 */
internal object RemoteConfigManager {

    private const val TAG = "RemoteConfigManager"

    private const val MODULE_VERSION = "9.0.2"
    private const val CONFIG_DOMAIN = "com.yahoo.mobile.client.android.tripledots"
    private const val CONTROL_NODE_CAMPAIGN = "partnerTracking"

    // To keep the instance for always.
    private var configManager: ConfigManager? = null

    private fun getConfigForFeature(featureName: String): JSONObject? {
        return configManager?.getDomainConfig(CONFIG_DOMAIN)?.getJSONObject(featureName)
    }

    private fun requiredInitialized() {
        // In release builds a missing manager is only logged and the caller goes on; in other
        // builds this throws.
        if (configManager == null) {
            if (TDSEnvironment.isRelease) {
                TDSLog.e(TAG, "configManager is not initialized")
            } else {
                error("[$TAG] configManager is not initialized")
            }
        }
    }

    fun setUp(configManager: ConfigManager) {
        this.configManager = configManager
        configManager.registerSdkIntoYconfig(CONFIG_DOMAIN, MODULE_VERSION)
    }

    /**
     * Check if partner tracking is enabled.
     *
     * @param partnerTrackingConfig config to check; the remote config is used when null
     */
    fun isEnablePartnerTracking(partnerTrackingConfig: PartnerTrackingConfig? = null): Boolean {
        requiredInitialized()
        val configProvider: ConfigProvider = PropertyRegistry.currentConfigProvider ?: return false
        val controlNode: PartnerTrackingConfig = partnerTrackingConfig
            ?: this.partnerTrackingConfig
            ?: return false

        // The first entry whose property equals papiProperty wins, and later duplicates are
        // ignored.
        val property = controlNode.properties?.firstOrNull {
            configProvider.papiProperty == it.property
        }

        val isPropertyEnable = property != null
        // Missing or negative sampling becomes 0, which never passes the check below.
        val sampling = property?.sampling?.coerceAtLeast(0) ?: 0
        val randomValue = Random.nextInt(0, 100)

        // randomValue is 0..99, so sampling 30 passes for 0..29, about 30% of calls, and 100 or
        // more always passes.
        val isSampledResult = sampling > randomValue

        TDSLog.d(TAG, "partnerTrackingConfig:${this.partnerTrackingConfig}")
        TDSLog.d(TAG, "isPropertyEnable:$isPropertyEnable")
        TDSLog.d(TAG, "randomValue:$randomValue")
        TDSLog.d(TAG, "sampling:$sampling")
        TDSLog.d(TAG, "isSampledResult:$isSampledResult")

        return isPropertyEnable && isSampledResult
    }

    /**
     * Computed on first access and then kept for the life of the object; if configManager is null
     * at that point, the result stays null.
     */
    private val partnerTrackingConfig: PartnerTrackingConfig? by lazy {
        val configJsonObject = getConfigForFeature(CONTROL_NODE_CAMPAIGN)
        configJsonObject?.let {
            Gson().fromJson(it.toString(), PartnerTrackingConfig::class.java)
        }
    }
}

/*
 * Gives a parsed Feature for each app region from yconfig, caching each result by its key.
 * Construction registers the regional domains, adds a setup listener, sets the environment and
 * starts setup, in that order. A caller whose region cannot yet produce a Feature is queued. The
 * queue is replayed when setup finishes.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import androidx.annotation.VisibleForTesting

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigManagerEventListener
import com.yahoo.mobile.client.android.abu.core.utils.AppRegion
import com.yahoo.mobile.client.android.abu.core.utils.EnvironmentSwitchUtils
import com.yahoo.mobile.client.share.logging.Log

class DomainsFeatureProvider(
    val configManager: ConfigManager
) : IFeatureProvider {
    private val TAG = "DomainsFeatureProvider"

    // Callbacks waiting until the config setup has finished
    private val actions = mutableListOf<Pair<AppRegion, (Feature) -> Unit>>()
    /**
     * Cache of parsed features, stored under each Feature's own key.
     */
    private val featureMap = mutableMapOf<String?, Feature>()
    /**
     * Regions outside this map fall back to the app-wide default config.
     */
    private val regionDomainMap = mapOf<AppRegion, String>(
        AppRegion.TW to Domain.TW,
        AppRegion.HK to Domain.HK
    )

    init {
        // Register every regional domain with yconfig before setup
        regionDomainMap.values.forEach {
            configManager.registerSdkIntoYconfig(it, "1")
        }
        configManager.registerListener(object : ConfigManagerEventListener {
            override fun onSetupFinished() {
                Log.d(TAG, "onSetupFinished")
                // Queued callbacks run in the order they were added. Any callback whose region
                // still yields no Feature is dropped when the list is cleared.
                actions.forEach { pair ->
                    getFeature(pair.first)?.let {
                        pair.second.invoke(it)
                    }
                }
                actions.clear()
                // Writes the current and latest detail JSON of both domains, indented four spaces.
                Log.d(TAG, "onSetupFinished config ${Domain.TW} is ${configManager.getDomainConfig(Domain.TW).getDetail(false).toString(4)}")
                Log.d(TAG, "onSetupFinished latest config ${Domain.TW} is ${configManager.getDomainConfig(Domain.TW).getDetail(true).toString(4)}")
                Log.d(TAG, "onSetupFinished config ${Domain.HK} is ${configManager.getDomainConfig(Domain.HK).getDetail(false).toString(4)}")
                Log.d(TAG, "onSetupFinished latest config ${Domain.HK} is ${configManager.getDomainConfig(Domain.HK).getDetail(true).toString(4)}")
            }

            // Errors and experiment loads are ignored, so queued callbacks wait for a setup
            // finish.
            override fun onError(error: ConfigManagerError?) {
            }

            override fun onLoadExperiments() {
            }
        })

        // The environment is set before setup() so that setup loads config for that environment.
        configManager.setEnvironment(EnvironmentSwitchUtils.getConfigEnv())
        configManager.setup()
    }

    /**
     * Runs the action at once when a Feature is available; otherwise it is held until
     * onSetupFinished.
     */
    override fun getFeature(region: AppRegion, action: (Feature) -> Unit) {
        getFeature(region)?.let {
            action.invoke(it)
        } ?: actions.add(Pair(region, action))
    }

    /**
     * If there is no feature for given #region in cache,
     * we will get it.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getFeature(region: AppRegion): Feature? {
        Log.d(TAG, "getFeature region = $region")
        // Mapped regions look up the cache by their domain string. On a miss, the matching domain
        // config, or the app config for unmapped regions, is parsed. A non-null result is cached
        // and returned, and a null result is neither cached nor returned.
        return featureMap[regionDomainMap[region]] ?: (
                if (regionDomainMap[region] != null) {
                    Feature.parse(regionDomainMap.getValue(region), configManager.getDomainConfig(regionDomainMap[region]))
                } else {
                    Feature.parse(Domain.DEFAULT, configManager.getAppConfig())
                }
                ).let {
                it?.let {
                    featureMap[it.key] = it
                    it
                }
            }
    }
}

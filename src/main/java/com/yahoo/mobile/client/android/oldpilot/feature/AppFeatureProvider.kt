/*
 * Hands callers the parsed Feature, holding their callbacks until one exists. The init block
 * parses the app config at once. If that yields no ready Feature, a listener reparses on each
 * setup finish, runs and clears the queued actions, and unregisters itself once ready. getFeature
 * runs an action at once when a Feature is held, otherwise it queues it.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigManagerEventListener
import com.yahoo.mobile.client.share.logging.Log

internal class AppFeatureProvider(
    val configManager: ConfigManager
) : IFeatureProvider {

    private val TAG = "AppFeatureProvider"

    private val actions = mutableListOf<(Feature) -> Unit>()
    private var feature: Feature? = null

    init {
        feature = Feature.parse(configManager.appConfig)
        Log.e(TAG, "init feature = $feature")
        // parse sets membership on each Feature it returns, so this is false only when parse
        // returned null.
        if (feature?.isReady() != true) {
            configManager.registerListener(object : ConfigManagerEventListener {
                override fun onLoadExperiments() { }
                override fun onError(error: ConfigManagerError) { }
                override fun onSetupFinished() {
                    // A null parse result leaves feature null and keeps the queued actions for a
                    // later setup finish.
                    feature = Feature
                        .parse(configManager.appConfig)
                        ?.also { feature ->
                            actions.forEach { action ->
                                action.invoke(feature)
                            }
                            actions.clear()
                            if (feature.isReady()) {
                                configManager.unregisterListener(this)
                            }
                        }
                    Log.e(TAG, "onSetupFinish feature = $feature")
                }
            })
        } else {
            Log.e(TAG, "init feature ready")
        }
    }

    override fun getFeature(action: (feature: Feature) -> Unit) {
        // When feature is non-null, let returns Unit, so the elvis branch never queues an action
        // that already ran.
        feature?.let(action) ?: actions.add(action)
    }
}

/*
 * Process-wide entry to the Feature. init must run before getFeature, or reading the lateinit
 * featureProvider throws UninitializedPropertyAccessException.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import android.app.Application

import androidx.annotation.VisibleForTesting

import com.yahoo.android.yconfig.ConfigManager

object FeatureManager : IFeatureProvider {

    private var application: Application? = null
    private lateinit var featureProvider: IFeatureProvider

    fun init(app: Application) {
        // Repeat calls are ignored, so only the first call builds a provider and registers a
        // config listener.
        if (application != null) {
            return
        }
        init(app, ConfigManager.getInstance(app))
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun init(application: Application, configManager: ConfigManager) {
        this.application = application
        featureProvider = AppFeatureProvider(configManager)
    }

    override fun getFeature(action: (feature: Feature) -> Unit) {
        featureProvider.getFeature(action)
    }
}

/*
 * Holds the curation config for the process: the first read loads it from the app's ConfigManager
 * with the latest values. Every later read returns that cached object unchanged. Tests replace it
 * through the setter or setConfigEmpty.
 */
package com.yahoo.mobile.client.android.curation.bookmark

import androidx.annotation.VisibleForTesting
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import org.jetbrains.annotations.TestOnly

object CurationModule {
    private lateinit var curationConfig: CurationConfig

    internal var config: CurationConfig
        get() {
            // Only the first read builds the config, so later remote config updates are not seen
            // here.
            if (!::curationConfig.isInitialized) {
                val configManager = ConfigManager.getInstance(CommonModule.application)
                val appConfig = configManager.appConfig
                curationConfig = appConfig.getCurationConfig(true)
            }
            return curationConfig
        }
        @TestOnly
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        set(value) {
            curationConfig = value
        }

    @TestOnly
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun setConfigEmpty() {
        // With both lists empty, every URL check returns null or false.
        curationConfig = CurationConfig(listOf(), listOf())
    }
}

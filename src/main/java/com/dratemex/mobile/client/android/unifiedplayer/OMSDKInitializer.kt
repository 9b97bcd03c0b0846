/*
 * Holds OM SDK state in a shared INSTANCE and skips setup after the first call to initialize.
 * initialize is synchronized and sets wasOneTimeInitializationInvoked in finally, so later calls
 * return at once whether the first attempt succeeded, failed or threw. The InnerInitializer result
 * is kept in isOMSDKInitialized, and isOMSDKActive also asks OMSDK whether it is still activated.
 */
package com.dratemex.mobile.client.android.unifiedplayer

import android.content.Context

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.om.OMSDK
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager

@InternalApi
class OMSDKInitializer {

    companion object {
        const val TAG = "OMSDKInitializer"

        val INSTANCE = OMSDKInitializer()

        val isOMSDKActive: Boolean
            get() = INSTANCE.isOMSDKActive

        val wasOneTimeInitializationInvoked
            get() = INSTANCE.wasOneTimeInitializationInvoked
    }

    var isOMSDKProvided: Boolean = InnerInitializer.isOMSDKClassProvided

    var isOMSDKInitialized: Boolean = false

    var wasOneTimeInitializationInvoked: Boolean = false

    /**
     * If the classes are present but activation failed, isOMSDKActive is false and the status is
     * 2.
     */
    fun getOMStatus(): Int =
        when {
            !isOMSDKProvided -> 0 // no class provided
            isOMSDKActive -> 1  // class provided, activated
            else -> 2           // class provided, not activated
        }

    @Synchronized fun initialize(
        featureManager: FeatureManager,
        context: Context,
        siteId: String,
        logWarning: LogWarning
    ){
        if (wasOneTimeInitializationInvoked) return
        try {
            isOMSDKInitialized = InnerInitializer(
                featureManager,
                context,
                siteId,
                logWarning
            ).innerInitialize()
        } catch (exc: Exception) {
            TinyLoggerBase.logE(TAG, "unexpected error initializing omsdk", exc)
            logWarning.logWarning(siteId, "$exc Unable to load OMSDK", "37")
        } finally {
            wasOneTimeInitializationInvoked = true
        }
    }

    /**
     * Evaluated on every read, so it becomes false if OMSDK later reports it is no longer
     * activated.
     */
    val isOMSDKActive: Boolean
        get() = ( isOMSDKProvided && isOMSDKInitialized && OMSDK.isActivated() )
}

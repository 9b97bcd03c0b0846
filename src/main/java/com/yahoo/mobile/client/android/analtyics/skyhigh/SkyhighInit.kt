/*
 * Wires BATS ad-break event reporting to the SnoopyManager once an IMA SAPI break resolves. The
 * resolve callback builds SkyhighInitParms from the OathVideoConfig site, region and device type.
 * init then installs a new BatsEventProcessorImpl on IMASapiBreakDelegate. The feature manager
 * must have finished configuring before the callback runs, but a direct init call skips that
 * check.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh

import android.content.Context
import android.util.Log
import com.dratemex.mobile.ad.client.extensions.TAG
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.IMASapiBreakDelegate
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.yahoo.mobile.client.android.analtyics.skyhigh.processors.BatsEventProcessorImpl
import com.yahoo.mobile.client.android.analtyics.skyhigh.processors.SkyhighFactoryParms
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

/** This is a helper class to initialize Skyhigh. */
class SkyhighInit(
        val context: Context,
        val featureManager: FeatureManager,
        val snoopyManager: SnoopyManager,
        val oathVideoConfig: OathVideoConfig
) : SapiMediaItemResponse.IMASapiBreakFactory {

    /**
     * An IllegalStateException from the configuration check propagates out of this callback, and
     * init is not reached.
     */
    override fun onIMASapiBreakResolved() {
        init(createSkyhighInitParms())
    }

    /** Ensure featureManager configuration has been fetched. */
    private fun createSkyhighFactoryParms(appName: String, devType: String): SkyhighFactoryParms {
        if (!featureManager.isConfigFinished) {
            throw IllegalStateException("Cannot initialize as feature manager is not finished configuring")
        }
        // site reuses appName, so both hold oathVideoConfig.site, while region and devType are
        // read straight from oathVideoConfig.
        return SkyhighFactoryParms(
                appName = appName,
                site = appName,
                region = oathVideoConfig.region,
                devType = oathVideoConfig.devType
        )
    }

    private fun createSkyhighInitParms(): SkyhighInitParms {
        val appName = oathVideoConfig.site
        val devType = oathVideoConfig.devType
        val skyhighFactoryParms = createSkyhighFactoryParms(appName, devType)
        return SkyhighInitParms(
                snoopyManager = snoopyManager,
                skyhighFactoryParms = skyhighFactoryParms
        )
    }

    /** Initialize Skyhigh with the given params.
     * @param skyhighInitParms [SkyhighInitParms]. */
    fun init(skyhighInitParms: SkyhighInitParms) {
        val processor = BatsEventProcessorImpl(skyhighInitParms.snoopyManager)
        // Each call builds a fresh processor around this instance's SnoopyManager and hands it to
        // the delegate's setter.
        IMASapiBreakDelegate.setBatsEventProcessor(processor)

        // The data class toString prints both the SnoopyManager and the factory parameters, which
        // are otherwise unused by init.
        Log.d(TAG, "Initialized Skyhigh: $skyhighInitParms")
    }
}

/*
 * When an IMA SAPI break resolves, this callback builds parameters from the video config and the
 * Snoopy manager. It then installs a new BatsEventProcessorImpl on the shared
 * IMASapiBreakDelegate, replacing any processor set by an earlier call. The feature manager must
 * have finished configuring first.
 */
package com.yahoo.mobile.client.android.adevtprocessors

import android.content.Context
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.IMASapiBreakDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.yahoo.mobile.client.android.adevtprocessors.extensions.TAG
import com.yahoo.mobile.client.android.adevtprocessors.processors.AdEventProcessorsFactoryParms
import com.yahoo.mobile.client.android.adevtprocessors.processors.BatsEventProcessorImpl
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

@InternalApi
class AdEventProcessorsInit(
    val context: Context,
    val featureManager: FeatureManager,
    val snoopyManager: SnoopyManager,
    val oathVideoConfig: OathVideoConfig
) : SapiMediaItemResponse.IMASapiBreakFactory {

    /**
     * Throws IllegalStateException until featureManager reports its config as finished; nothing
     * here catches it, so it propagates out of onIMASapiBreakResolved and no processor is
     * installed.
     */
    private fun createAdEventProcessorsFactoryParams(appName: String, devType: String): AdEventProcessorsFactoryParms {
        if (!featureManager.isConfigFinished) {
            throw IllegalStateException("Cannot initialize as feature manager is not finished configuring")
        }
        // Region and device type are read straight from oathVideoConfig, and appName fills both
        // the first and the fourth position.
        return AdEventProcessorsFactoryParms(appName, oathVideoConfig.region, oathVideoConfig.devType, appName)
    }

    private fun createAdEventProcessorsInitParams(): AdEventProcessorsInitParms {
        // The config's site value is what serves as the app name.
        val parms = createAdEventProcessorsFactoryParams(oathVideoConfig.site, oathVideoConfig.devType)
        return AdEventProcessorsInitParms(snoopyManager, parms)
    }

    fun init(adEventProcessorsInitParms: AdEventProcessorsInitParms) {
        // Only snoopyManager from the parameters is used, and assigning to the delegate's shared
        // field replaces the processor for all later ad events.
        IMASapiBreakDelegate.batsEventProcessor = BatsEventProcessorImpl(adEventProcessorsInitParms.snoopyManager)
        TAG
        adEventProcessorsInitParms.toString()
    }

    override fun onIMASapiBreakResolved() {
        init(createAdEventProcessorsInitParams())
    }
}

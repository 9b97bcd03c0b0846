/*
 * AxidProxy forwards each call to the YahooAxidManager singleton. Its members are open, so a
 * subclass can replace any of them. The property getters call the manager again on every access
 * and cache nothing. The two axid getters catch failures and return an empty string instead.
 */
package com.quatador.mobile.ads.sponsoredmoments

import android.content.Context
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooFeatureConfig
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdData
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentData
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexData

open class AxidProxy {
    /**
     * This value is read from the manager once, when the object is constructed. After that it
     * changes only if something assigns it; it is not refreshed like the getters below.
     */
    open var isLimitedAd: Boolean = YahooAxidManager.isLimitedAd()

    open fun initialize(context: Context, yahooAxidConfig: YahooAxidConfig) {
        YahooAxidManager.initialize(context, yahooAxidConfig)
    }

    /**
     * All three provider flags default to false, so a provider is off unless the caller enables
     * it. yahooFeatureConfigProvider has no default and must always be passed.
     */
    @Suppress("LongParameterList")
    open fun initialize(
        context: Context,
        yahooAxidConfig: YahooAxidConfig,
        enableLiveIntent: Boolean = false,
        enableSelmeMex: Boolean = false,
        enableConnectId: Boolean = false,
        yahooFeatureConfigProvider: YahooFeatureConfig,
    ) {
        // The arguments are passed by name, so the flags stay matched even though enableConnectId
        // comes last here and not in the parameter list's order.
        YahooAxidManager.initialize(
            context,
            yahooAxidConfig,
            enableLiveIntent = enableLiveIntent,
            enableSelmeMex = enableSelmeMex,
            yahooFeatureConfigProvider = yahooFeatureConfigProvider,
            enableConnectId = enableConnectId
        )
    }

    open val connectIdData: ConnectIdData
        get() = YahooAxidManager.getConnectId()

    /*
    * Returns the GAM axid for the given guid, or an empty string if it cannot be obtained.
    **/
    open fun getGamAxid(guid: String? = null): String {
        // If the manager throws, runCatching turns that into null. A null result and a thrown
        // exception both end as "".
        return runCatching { YahooAxidManager.getGamAxid(guid) }.getOrNull().orEmpty()
    }

    open val liveIntentData: LiveIntentData?
        get() = YahooAxidManager.getLiveIntentData()

    open val selmeMexATSIds: List<String>
        get() = YahooAxidManager.getSelmeMexATSIds()

    open val selmeMexIds: SelmeMexData
        get() = YahooAxidManager.getSelmeMexIds()

    open val selmeMexPairIds: SelmeMexData
        get() = YahooAxidManager.getSelmeMexPairIds()

    /*
    * Returns the Taboola axid for the given guid, or an empty string if it cannot be obtained.
    **/
    open fun getTaboolaAxid(guid: String? = null): String {
        // This uses the same fallback as getGamAxid, so any failure or null result returns "".
        return runCatching { YahooAxidManager.getTaboolaAxid(guid) }.getOrNull().orEmpty()
    }

    open fun initializeYahooFeatureConfig(yahooFeatureConfigProvider: YahooFeatureConfig) {
        YahooAxidManager.initializeYahooFeatureConfig(yahooFeatureConfigProvider)
    }

    /**
     * Each argument defaults to null and is passed to the manager unchanged.
     */
    open fun updateSdkProviderConfig(
        site: String? = null,
        enableLiveIntent: Boolean? = null,
        enableSelmeMex: Boolean? = null,
        enableConnectId: Boolean? = null,
    ) {
        return YahooAxidManager.updateSdkProviderConfig(site, enableLiveIntent, enableSelmeMex, enableConnectId)
    }
}

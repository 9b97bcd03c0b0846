/*
 * Global builds the SDK's shared objects from a GlobalFactory. Kotlin runs property initializers
 * in the order they are declared, so each factory call can use the objects created above it. For
 * example, analytics needs the config, system-info and time providers, and adRequestUtils needs
 * the dispatchers and analytics. Moving a property above something it uses would pass an
 * uninitialized value. setupWithContext then links the config to an Android context and creates
 * the location service.
 */
package com.quatador.mobile.ads.sponsoredmoments

import android.content.Context
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceFetcher
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.PrebidUtils
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher
import com.quatador.mobile.ads.sponsoredmoments.manager.LocationServiceManager
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.privacy.SMPrivacyHelper
import com.yahoo.android.yconfig.ConfigManager
import java.lang.ref.WeakReference

open class Global(val factory: GlobalFactory) {
    val adManager: SMAdManager = factory.makeAdManager()
    var locationServiceManager: LocationServiceManager? = null
    val smAdYconfig: SMAdYConfig = factory.makeYConfig()
    internal val systemInfoProvider: SystemInfoProvider = factory.makeSystemInfoProvider()
    val timeProvider: TimeProvider = factory.makeTimeProvider()
    val analytics: Analytics = factory.makeAnalytics(
        smAdYconfig,
        systemInfoProvider,
        timeProvider
    )
    val prebidUtils: PrebidUtils = factory.makePrebidUtils()
    val adsServiceFetcher: AdsServiceFetcher = factory.makeAdsServiceFetcher()
    val axidProxy: AxidProxy = factory.makeAxidProxy()
    /**
     * These dispatchers must be created before adRequestUtils, taboolaUtils and gamUtils, which
     * receive them.
     */
    internal val ioDispatcher = factory.makeIoDispatcher()
    internal val mainImmediateDispatcher = factory.makeMainImmediateDispatcher()
    internal val mainDispatcher = factory.makeMainDispatcher()
    internal val defaultDispatcher = factory.makeDefaultDispatcher()
    /**
     * Note that the mainDispatcher parameter receives the immediate main dispatcher, not
     * mainDispatcher.
     */
    val adRequestUtils = factory.makeAdRequestUtils(
        ioDispatcher = ioDispatcher,
        mainDispatcher = mainImmediateDispatcher,
        analytics = analytics
    )
    val taboolaUtils = factory.makeTaboolaUtils(adRequestUtils, defaultDispatcher, axidProxy)
    val gamUtils: GAMUtils = factory.makeGAMUtils(ioDispatcher, adRequestUtils, axidProxy)
    val adFetcher: SMAdFetcher = factory.makeAdFetcher(
        analytics,
        gamUtils,
        prebidUtils,
        adsServiceFetcher,
        adRequestUtils
    )
    val privacyHelper: SMPrivacyHelper = factory.makePrivacyHelper()
    /**
     * An existing YahooAxidManagerInitializer.instance is reused. The factory makes a new
     * initializer only when that instance is null.
     */
    val yahooAxidManagerInitializer = YahooAxidManagerInitializer.instance ?: factory.makeYahooAxidInitializer()

    var adPosition = 0

    /**
     * When listenerEnabled is false, adManager is null. In that case no config listener is
     * registered and listenerRef is left unchanged.
     */
    fun setupWithContext(context: Context, listenerEnabled: Boolean) {
        val adManager = if (listenerEnabled) this.adManager else null
        smAdYconfig.configManager = ConfigManager.getInstance(context)
            .registerSdkIntoYconfig(SMAdYConfig.getSdkPackageName(), "12.22.0")
        smAdYconfig.configManager.setExperimentationEnabled(true)
        if (adManager != null) {
            // The manager is held weakly, so this reference alone does not keep it reachable.
            smAdYconfig.listenerRef = WeakReference(adManager)
            // The listener is registered before loadConfig and forceRefresh, so it is already in
            // place when those calls run.
            smAdYconfig.configManager.registerListener(SMAdYConfigEventListener(smAdYconfig, context))
        }
        smAdYconfig.loadConfig(context)
        smAdYconfig.configManager.forceRefresh(SMAdYConfigForceFetchListener(smAdYconfig))

        val appPackageName = context.applicationContext.packageName
        // Each call replaces the manager. The property stays null until the first setup.
        locationServiceManager = factory.makeLocationServiceManager(context)
    }

    companion object {
        /**
         * shared is a var, so the whole graph can be swapped for one built with another factory.
         */
        var shared = Global(GlobalFactory())
    }
}

/*
 * Builds one PCTConfig from the settings and delegates supplied by the host app, adds a fixed
 * group of sub-modules, and hands the config to PCTSdk.init. The class holds no state, so each
 * init call creates new sub-module instances and passes a new configuration to the SDK. Only the
 * view factory and UI config fall back to defaults; everything else must be provided.
 */
package com.valsatec.android.podcast.all

import android.content.Context
import com.valsatec.android.podcast.core.PCTAccountDelegate
import com.valsatec.android.podcast.core.PCTClickDelegate
import com.valsatec.android.podcast.core.PCTConfig
import com.valsatec.android.podcast.core.PCTCookiesProvider
import com.valsatec.android.podcast.core.PCTDefaultViewFactory
import com.valsatec.android.podcast.core.PCTImageLoader
import com.valsatec.android.podcast.core.PCTNetworkConfig
import com.valsatec.android.podcast.core.PCTResourcesConfig
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.PCTToastMessageDelegate
import com.valsatec.android.podcast.core.PCTTrackingDelegate
import com.valsatec.android.podcast.core.PCTUiConfig
import com.valsatec.android.podcast.core.PCTViewFactory
import com.valsatec.android.podcast.core.model.PCTRegion
import com.valsatec.android.podcast.core.sub_module.PCTSubModule
import com.valsatec.android.podcast.floating_player.PCTFloatingPlayerModule
import com.valsatec.android.podcast.follow.PCTFollowModule
import com.valsatec.android.podcast.service.PCTServiceModule
import com.valsatec.android.podcast.ui.PCTUiModule

class PCTSdkInitializer  {

    /**
     * Because viewFactory sits in the middle of the list, a Kotlin caller who skips it must pass
     * trackDelegate and the parameters after it by name.
     */
    fun init(
        context: Context,
        networkConfig: PCTNetworkConfig,
        imageLoader: PCTImageLoader,
        clickDelegate: PCTClickDelegate,
        resourcesConfig: PCTResourcesConfig,
        toastMessageDelegate: PCTToastMessageDelegate,
        viewFactory: PCTViewFactory = PCTDefaultViewFactory(),
        trackDelegate: PCTTrackingDelegate,
        accountDelegate: PCTAccountDelegate,
        cookiesProvider: PCTCookiesProvider,
        region: PCTRegion,
        uiConfig: PCTUiConfig = PCTUiConfig()
    ) {
        // The floating player module is the only sub-module built with the context; the others
        // take no arguments.
        PCTSdk.init(
            PCTConfig(
                context = context,
                networkConfig = networkConfig,
                imageLoader = imageLoader,
                clickDelegate = clickDelegate,
                resourcesConfig = resourcesConfig,
                toastMessageDelegate = toastMessageDelegate,
                viewFactory = viewFactory,
                subModules = setOf<PCTSubModule>(
                    PCTFloatingPlayerModule(context),
                    PCTServiceModule(),
                    PCTUiModule(),
                    PCTFollowModule(),
                ),
                trackDelegate = trackDelegate,
                accountDelegate = accountDelegate,
                cookiesProvider = cookiesProvider,
                region = region,
                uiConfig = uiConfig
            )
        )
    }

}

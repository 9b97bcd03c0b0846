/*
 * Bundles the context, delegates, loaders and settings the podcast code receives into one object
 * of read-only properties.
 */
package com.valsatec.android.podcast.core

import android.content.Context
import com.valsatec.android.podcast.core.model.PCTRegion
import com.valsatec.android.podcast.core.sub_module.PCTSubModule

/**
 * Each of the thirteen properties is required with no default, so every delegate and config must
 * exist before construction.
 */
class PCTConfig(
        val context: Context,
        val subModules: Set<PCTSubModule>,
        val networkConfig: PCTNetworkConfig,
        val imageLoader: PCTImageLoader,
        val clickDelegate: PCTClickDelegate,
        val resourcesConfig: PCTResourcesConfig,
        val toastMessageDelegate: PCTToastMessageDelegate,
        val viewFactory: PCTViewFactory,
        val trackDelegate: PCTTrackingDelegate,
        val accountDelegate: PCTAccountDelegate,
        val cookiesProvider: PCTCookiesProvider,
        val region: PCTRegion,
        val uiConfig: PCTUiConfig
)

/*
 * Pushes optional SDK-level settings into the graph's extents. A null or empty input leaves the
 * matching extent untouched, so only the values that were supplied are applied.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.text.TextUtils

import behaviorgraph.Thunk

import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig

internal class SdkConfigApplier(
    private val appId: String?,
    private val global: Global,
    private val liveIntentEnabled: Boolean?,
    private val selmeMexEnabled: Boolean?,
    private val connectIdEnabled: Boolean?) : Thunk {

    override fun invoke() {
        // TextUtils.isEmpty is true for both null and "", so the site config is set only for a
        // non-empty app id.
        if (!TextUtils.isEmpty(appId)) {
            global.globalExtent.sdkInitialization.update(YahooAxidConfig(site = appId))
        }

        // Null means "not specified"; an explicit false still disables the feature.
        if (liveIntentEnabled != null) {
            global.liveIntentExtent.featureEnabledSdkConfig.update(liveIntentEnabled)
        }

        if (selmeMexEnabled != null) {
            global.selmeMexExtent.featureEnabledSdkConfig.update(selmeMexEnabled)
        }

        if (connectIdEnabled != null) {
            global.connectIdExtent.featureEnabledSdkConfig.update(connectIdEnabled)
        }
    }
}

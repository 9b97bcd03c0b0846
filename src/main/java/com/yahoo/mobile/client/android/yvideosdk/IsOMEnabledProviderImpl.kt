package com.yahoo.mobile.client.android.yvideosdk

import com.dratemex.mobile.client.android.player.IsOMEnabledProvider
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager

/**
 * An interface implementation to monitor and notify if OMSDK is enabled by feature flipper.
 */

open class IsOMEnabledProviderImpl(private val featureManager: FeatureManager): IsOMEnabledProvider {

    /**
     * Reads the feature flag on every call, so a change in the FeatureManager shows up without
     * recreating this provider.
     */
    override fun isOMEnabled(): Boolean {
        return featureManager.isOMEnabled
    }
}

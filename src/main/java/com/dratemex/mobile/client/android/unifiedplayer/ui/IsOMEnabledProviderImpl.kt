/*
 * Adapts FeatureManager to IsOMEnabledProvider by reading featureManager.isOMEnabled anew on every
 * call instead of caching it.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.player.IsOMEnabledProvider
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager

@InternalApi
class IsOMEnabledProviderImpl(@JvmField val featureManager: FeatureManager) : IsOMEnabledProvider {
    override fun isOMEnabled(): Boolean = featureManager.isOMEnabled
}

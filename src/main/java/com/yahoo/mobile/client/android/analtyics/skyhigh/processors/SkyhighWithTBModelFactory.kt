/*
 * Default model-version factory. It assembles a Skyhigh client from the shared client config and a
 * Thunderball ad resolver whose network service uses the stored context and network policy config.
 * Each createSkyHigh call builds a new config, resolver and network service.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import com.dratemex.mobile.ad.client.Skyhigh
import com.dratemex.mobile.ad.client.SkyhighI
import com.dratemex.mobile.ad.client.resolver.AdResolver
import com.dratemex.mobile.ad.client.resolver_thunderball.ThunderballAdResolver

internal class SkyhighWithTBModelFactory : AbstractTBModelVersionFactory() {
    override fun createSkyHigh(): SkyhighI {
        val config = createClientConfig()
        val adResolver = createAdResolver()
        return Skyhigh(config, adResolver)
    }

    override fun createAdResolver(): AdResolver {
        val tbConfig = createTBConfig()
        val networkService = SkyhighNetworkService(
                SkyhighFactoryImpl.context,
            SkyhighFactoryImpl.skyhighFactoryParms.skyhighNetworkPolicyConfig
        )
        return ThunderballAdResolver(tbConfig, networkService)
    }
}

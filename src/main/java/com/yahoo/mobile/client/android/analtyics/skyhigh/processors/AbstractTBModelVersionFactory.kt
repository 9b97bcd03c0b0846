/*
 * Builds the ad client's configuration objects from the parameters stored by
 * SkyhighFactoryImpl.initialize, and leaves subclasses to assemble the resolver and client from
 * them. Both config builders read a lateinit property, so calling them before initialize throws.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import com.dratemex.mobile.ad.client.SkyhighI
import com.dratemex.mobile.ad.client.model.ClientConfig
import com.dratemex.mobile.ad.client.resolver.AdResolver
import com.dratemex.mobile.ad.client.resolver_thunderball.ThunderballConfig

abstract class AbstractTBModelVersionFactory {
    protected fun  createClientConfig() : ClientConfig{
        return with(SkyhighFactoryImpl.skyhighFactoryParms) {
            ClientConfig(
                networkHeaders,
                vsdkVersion,
                asdkVer,
                appName, os, region, devType, pbckt, site
            )
        }
    }

    protected fun  createTBConfig() : ThunderballConfig{
        return with(SkyhighFactoryImpl.skyhighFactoryParms) {
            ThunderballConfig(thunderballAdsEndpoint, thunderballAdbreaksEndpoint)
        }
    }

    protected abstract fun  createAdResolver() : AdResolver
    abstract fun  createSkyHigh() : SkyhighI

    companion object{
        /**
         * This is the default subclass. SkyhighFactoryImpl.initialize copies this value, so
         * replacing it only takes effect if done before initialize.
         */
        var current: AbstractTBModelVersionFactory =
            SkyhighWithTBModelFactory()
    }
}

/*
 * Holds process-wide state for creating ad clients. initialize stores the parameters, the context
 * and the chosen model-version factory, and registers a new instance with SkyhighAdsDelegate;
 * create then delegates to that factory. initialize must run before create or the config builders,
 * since all three properties are lateinit.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import android.content.Context
import android.util.Log

import com.dratemex.mobile.ad.client.SkyhighFactory
import com.dratemex.mobile.ad.client.SkyhighI
import com.dratemex.mobile.ad.client.extensions.TAG
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate

class SkyhighFactoryImpl : SkyhighFactory {
    companion object {
        fun initialize(context: Context, skyhighFactoryParms: SkyhighFactoryParms) {
            this.skyhighFactoryParms = skyhighFactoryParms
            this.context = context
            val skyhighSingleton: SkyhighFactory = SkyhighFactoryImpl()
            SkyhighAdsDelegate.setSkyhighFactory(skyhighSingleton)
            // Takes a snapshot of the companion's current value at this moment.
            tbModelVersionFactory = AbstractTBModelVersionFactory.current
        }

        lateinit var skyhighFactoryParms: SkyhighFactoryParms
        lateinit var context: Context
        lateinit var tbModelVersionFactory: AbstractTBModelVersionFactory
    }

    override fun create(): SkyhighI {
        Log.d(TAG, "create Skyhigh Instance")
        return tbModelVersionFactory.createSkyHigh()
    }
}

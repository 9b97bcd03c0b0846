/*
 * Builds the ads delegate from the shared config. It notifies the config's IMA SAPI break factory,
 * if one is set, and then returns a new IMASapiBreakDelegate on every call.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.config

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.IMASapiBreakDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

@InternalApi
object BucketResolver {

    @JvmStatic
    @Throws(Exception::class)
    fun provideAdsDelegate(config: SapiMediaItemProviderConfig) : AdsDelegate<SapiMediaItem> {
        config.imaSapiBreakFactory?.onIMASapiBreakResolved()
        return IMASapiBreakDelegate()
    }
}

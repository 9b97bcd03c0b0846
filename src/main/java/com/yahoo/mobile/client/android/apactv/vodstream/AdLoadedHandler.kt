/*
 * A function object that passes each loaded native ad straight to VodStreamActivity.onAdLoaded.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

import com.flurry.android.internal.YahooNativeAd

internal class AdLoadedHandler(
    private val activity: VodStreamActivity
) : (YahooNativeAd) -> Unit {

    override fun invoke(ad: YahooNativeAd) {
        activity.onAdLoaded(ad)
    }
}

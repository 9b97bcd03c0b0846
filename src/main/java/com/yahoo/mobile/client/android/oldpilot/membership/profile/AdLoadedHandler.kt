/*
 * Swaps a newly loaded native ad into the fragment's adapter, destroying the ad the fragment held
 * before.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import com.flurry.android.internal.YahooNativeAd

/**
 * Class for ad loaded handler.
 */
private class AdLoadedHandler(private val fragment: UserProfileFragment) : (YahooNativeAd) -> Unit {
    override fun invoke(yahooNativeAd: YahooNativeAd) {
        // Runs before the reference is overwritten, while the old ad is still reachable.
        fragment.currentAd?.destroy()
        fragment.tosAdapter.setAd(yahooNativeAd)
        fragment.currentAd = yahooNativeAd
    }

}

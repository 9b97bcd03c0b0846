package com.quatador.mobile.ads.sponsoredmoments.ui

/**
 * Told when a placement's ad is clicked, closed or seen.
 */
interface AdInstrumentationCallback {
    fun onAdClick()

    fun onAdClosed()

    fun onAdImpression()
}

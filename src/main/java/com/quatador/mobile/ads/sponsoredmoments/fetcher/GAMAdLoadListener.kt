package com.quatador.mobile.ads.sponsoredmoments.fetcher

import com.quatador.mobile.ads.sponsoredmoments.models.SMAd

/**
 * Receives the outcome of a GAM ad request: either a loaded SMAd or an error code with a message.
 */
interface GAMAdLoadListener {
    /**
     * Called when a GAM ad has been loaded.
     *
     * @param gamAd the loaded ad
     */
    fun onGAMAdLoaded(gamAd: SMAd)

    /**
     * Called when loading a GAM ad has failed.
     *
     * @param errorCode Relevant error code on why request failed
     * @param message Description of the failure
     */
    fun onGAMAdError(errorCode: Int, message: String)
}

package com.quatador.mobile.ads.sponsoredmoments.beacons.impl

import android.view.View
import com.flurry.android.internal.AdParams
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Impression beacon of a native ad served without a flurry ad unit: the ad's impression beacon
 * URL is requested once, the first time the ad (or its carousel card) is shown.
 */
class NativeAdBeacon(private val nativeAd: SMNativeAd, private val adUnitSection: String?) {
    private var fired = false

    fun notifyShown(adParams: AdParams?, container: View?) {
        fire()
    }

    fun setTrackingViewForCarouselCard(container: View?, adParams: AdParams?) {
        fire()
    }

    private fun fire() {
        val url = nativeAd.impressionBeacon
        if (fired || url.isNullOrEmpty()) {
            return
        }
        fired = true
        CoroutineScope(Dispatchers.IO).launch {
            try {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().close()
            } catch (e: Exception) {
                // a failed beacon is not retried
            }
        }
    }
}

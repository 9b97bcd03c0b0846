/*
 * Wraps a GAM ad and its ad unit string as an SMAd, setting the inherited display and GAM flags.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import android.text.TextUtils

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GAMAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd

class SMGAMDisplayAd(
    val adUnitString: String,
    val gamAd: GAMAd
) : SMAd() {

    init {
        mIsDisplayAd = true
        mIsGAMAd = true
    }

    /**
     * Returns an empty string when returnedAdSize is null or empty, otherwise that value.
     */
    fun getAdSize(): String {
        return if (!TextUtils.isEmpty(gamAd.returnedAdSize)) {
            gamAd.returnedAdSize
        } else ""
    }
}

/*
 * Wraps a GAM ad as a large-card SMAd and marks it as a GAM ad only when it carries a nativeAd.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GAMAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd

class SMGAMNativeAd(
    val adUnitString: String,
    val gamAd: GAMAd
) : SMAd() {

    init {
        mIsGAMAd = gamAd.nativeAd != null
        mIsLargeCard = true
    }
}

/*
 * Wraps a GAMAd and its ad unit string as an SMAd flagged as both a GAM ad and a display ad, and
 * exposes the ad's config.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GAMAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd

class SMGAMEdgeToEdgeAd(val adUnitString: String, val gamAd: GAMAd): SMAd() {
    val adConfig = gamAd.adConfig
    init {
        mIsGAMAd = true
        mIsDisplayAd = true
    }
}

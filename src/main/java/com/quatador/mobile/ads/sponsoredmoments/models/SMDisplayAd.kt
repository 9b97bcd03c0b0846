/*
 * Wraps a DisplayAd as an SMAd flagged as a display ad, and keeps the height and width of the
 * first content entry.
 */
package com.quatador.mobile.ads.sponsoredmoments.models

import com.quatador.mobile.ads.sponsoredmoments.display.model.DisplayAd

class SMDisplayAd(displayAd: DisplayAd) : SMAd() {
    val adContentMarkup: String?
        get() = mDisplayAd?.adContentMarkup

    /**
     * Null when adContent is empty or any step of the chain is null.
     */
    var mHeight : Int?  = displayAd.adContent?.firstOrNull()?.content?.size?.height?.toInt()
    var mWidth : Int? = displayAd.adContent?.firstOrNull()?.content?.size?.width?.toInt()

    init {
        mDisplayAd = displayAd
        mIsDisplayAd = true
    }
}

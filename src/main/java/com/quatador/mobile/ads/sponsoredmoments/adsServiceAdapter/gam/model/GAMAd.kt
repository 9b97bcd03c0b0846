/*
 * Holds one GAM result, which is a banner view, a native ad or an ad config, and each secondary
 * constructor fills one of these and leaves the other two null. The size, auction, height and
 * debug details are set after construction.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.quatador.mobile.ads.sponsoredmoments.models.Ad

data class GAMAd constructor(
    val gamAdView: AdManagerAdView?,
    val nativeAd: NativeAd?,
    val adConfig: GAMAdConfig?
): Ad() {
    /**
     * Reading a lateinit field before it is assigned throws, and the data-class equals and
     * hashCode ignore all of these body fields.
     */
    internal lateinit var returnedAdSize: String
    internal lateinit var auctionId: String
    internal var maxHeight: Int = 0
    @get:JvmName("getDebugInfo\$sponsoredmomentsad_release")
    internal var debugInfo: HashMap<String, String>? = null

    constructor(gamAdView: AdManagerAdView) : this(gamAdView, null, null)
    constructor(nativeAd: NativeAd) : this(null, nativeAd, null)
    constructor(adConfig: GAMAdConfig): this(null, null, adConfig)
}

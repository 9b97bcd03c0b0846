/*
 * Wraps a Taboola classic ad and its ad unit names as an SMAd. It is always marked as a display
 * ad, and flagged as Taboola only when tblAd.classicUnit is non-null.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.taboola

import androidx.compose.runtime.internal.StabilityInferred
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaClassicAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd

@StabilityInferred(parameters = 0)
class SMTaboolaClassicAd (val adUnitString: String, val adUnitQueueName: String, val tblAd: TaboolaClassicAd): SMAd() {
    init {
        mIsDisplayAd = true
        mIsTaboolaAd = tblAd.classicUnit != null
    }
}

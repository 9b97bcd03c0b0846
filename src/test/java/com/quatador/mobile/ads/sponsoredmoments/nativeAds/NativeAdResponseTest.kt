package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.Placement
import org.junit.Assert.assertNull
import org.junit.Test

class NativeAdResponseTest {

    /** A no-fill answer, with an empty placement list or an empty offer list, gives an ad without an offer. */
    @Test
    fun noFillResponseGivesNoOffer() {
        val noPlacement = AdResponse().apply { placements = emptyList() }
        val noOffer = AdResponse().apply { placements = listOf(Placement().apply { offers = emptyList() }) }
        assertNull(NativeAd("p", noPlacement).offer)
        assertNull(NativeAd("p", noOffer).offer)
    }
}

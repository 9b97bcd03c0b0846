/*
 * Wraps an ad response for one placement id and exposes the first offer of the first placement,
 * that placement's winner type and the offer's content.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.quatador.mobile.ads.sponsoredmoments.models.Ad
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.Content
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.Offer

class NativeAd(placementId: String, response: AdResponse): Ad() {
    /**
     * placement and name start as null, and the constructor does not fill them.
     */
    var placement: String? = null
    var name: String? = null
    /**
     * Only the first placement and its first offer are used; an empty list yields null.
     */
    var offer: Offer? = response.placements?.firstOrNull()?.offers?.firstOrNull()
    var winnerType: String? = response.placements?.firstOrNull()?.winnerType
    var adUnitSection: String? = placementId;
    /**
     * Returns null when no offer was found.
     */
    fun getAdContent () : List<Content>? {
       return this.offer?.content;
    }
}

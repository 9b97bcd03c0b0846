/*
 * Wraps an ad service response as one ad, keeping only the first offer of the first placement and
 * exposing that offer's content list and first markup.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model

import com.quatador.mobile.ads.sponsoredmoments.display.model.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.display.model.response.Content
import com.quatador.mobile.ads.sponsoredmoments.display.model.response.Offer
import com.quatador.mobile.ads.sponsoredmoments.models.Ad

class DisplayAd(placementId:String, response: AdResponse): Ad() {
    var format:String?      = null
    var placement:String?   = null
    /**
     * Null when the response has no placements or its first placement has no offers.
     */
    var offer:Offer?        = response.placements?.firstOrNull()?.offers?.firstOrNull()
    var winnerType: String? = response.placements?.firstOrNull()?.winnerType
    var adUnitSection: String? = placementId

    val adContent : List<Content>?
        get() = offer?.content

    val adContentMarkup : String?
        get() = offer?.content?.firstOrNull()?.content?.markup


}

/*
 * Flattens a Monalixa response into one promotion object with nullable fields. The constructor
 * takes the first datum of monalixa.data and copies its ids, metadata, json format and offer, then
 * pulls URLs and text out of that offer. Every field stays null when data is null or empty.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.model

class Promotion(monalixa: Monalixa) {
    var experienceId: String? = null
    var placement: String? = null
    var clickUrl: String? = null
    var impressionUrl: String? = null
    var format: String? = null
    var offer: Offer? = null
    var metadata: Metadata? = null

    var ctaText: String? = null
    var headline: String? = null
    var summary: String? = null
    var actionData: String? = null
    var renderType: String? = null
    var landingPageUrl: String? = null

    init {
        // Only the first datum of the response is used.
        val datum = monalixa.data?.iterator()
        if (datum?.hasNext() == true) {
            val nextDatum = datum.next()
            experienceId = nextDatum?.experienceId
            placement = nextDatum?.placementId
            metadata = nextDatum?.metadata

            val json: Json? = nextDatum?.json
            format = json?.format
            offer = json?.offer

            // These read the offer field assigned just above, so they all stay null when the json
            // has no offer.
            clickUrl = offer?.clickUrl
            impressionUrl = offer?.beacon?.impressionUrl
            
            ctaText = offer?.cta?.text
            headline = offer?.headline
            summary = offer?.summary
            actionData = offer?.actionData
            renderType = json?.renderType
            landingPageUrl = offer?.landingPageUrl
        }
    }
}

/*
 * Carries an error from the Taboola ads adapter as a type plus free-text message; the nested enum
 * supplies Taboola-specific values for the adapter's shared error-type interface.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.status

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceAdapter

class TaboolaAdsServiceError(val type: AdsServiceAdapter.AdsServiceErrorType, val message: String) {
    enum class TaboolaErrorType : AdsServiceAdapter.AdsServiceErrorType {
        TABOOLA_AD_FETCH_ERROR,
        TABOOLA_AD_NO_RECOMMENDATION_RETURNED_ERROR,
        TABOOLA_AD_NO_PLACEMENT_RETURNED_ERROR,
        TABOOLA_API_REQUEST_ERROR,
        TABOOLA_API_CONNECTION_ERROR,
        TABOOLA_API_EMPTY_RESPONSE_ERROR,
        TABOOLA_API_RESPONSE_PARSING_ERROR,
        TABOOLA_API_UNKNOWN_ERROR
    }

    override fun toString(): String {
        // For an enum type this prints the constant's name, e.g. [Error Code:
        // TABOOLA_API_UNKNOWN_ERROR, details: timeout].
        return "[Error Code: $type, details: $message]"
    }
}

/*
 * Error value for GAM ad service failures. It pairs a type from the adapter's shared error
 * interface with a message, and GAMErrorType supplies the GAM-specific types.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceAdapter

class GAMAdsServiceError (val type: AdsServiceAdapter.AdsServiceErrorType, val message: String) {

    enum class GAMErrorType : AdsServiceAdapter.AdsServiceErrorType {
        GAM_AD_FAIL_TO_LOAD_ERROR,
        GAM_AD_REQUEST_INVALID_ERROR,
        GAM_NETWORK_ERROR,
        GAM_CONFIG_ERROR,
        GAM_AD_RESIZE_ERROR,
        GAM_OTHER_ERROR
    }

    override fun toString(): String {
        // For example, GAM_NETWORK_ERROR with the message timeout prints [Error Code:
        // GAM_NETWORK_ERROR details: timeout].
        return "[Error Code: " + type + " details: " + message + "]"
    }
}

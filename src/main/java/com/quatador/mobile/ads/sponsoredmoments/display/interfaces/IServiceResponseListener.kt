/*
 * Callback contract: failures arrive as an AdsServiceError in onError, successes as an AdResponse
 * in onResponse.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.interfaces

import com.quatador.mobile.ads.sponsoredmoments.display.model.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.display.status.AdsServiceError

interface IServiceResponseListener {
    fun onError(error: AdsServiceError)
    fun onResponse(response: AdResponse)
}

/*
 * Moshi model for flash sale JSON; the countdown stays a string and is null when the field is
 * absent.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FlashSaleFields {
    @Json(name = "countDownMilliSec")
    var countDownMilliSec: String? = null
}

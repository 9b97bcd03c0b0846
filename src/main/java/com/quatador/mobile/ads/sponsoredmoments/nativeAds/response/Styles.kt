/*
 * Groups a nullable CallToActionSection and a nullable Container under the keys callToAction and
 * container.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Styles {

    @Json(name = "callToAction")
    var callToAction: CallToActionSection? = null

    @Json(name = "container")
    var container: Container? = null
}

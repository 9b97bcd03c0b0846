/*
 * Holds one set of privacy consent values as mutable fields that default to false, an empty string
 * or zero. The no-argument constructor gives a blank object for Moshi's generated adapter to fill
 * in, and the second constructor sets all nine fields at once.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PrivacyConsents() {
    @Json(name = "limitedAds")
    var limitedAds: Boolean = false

    /**
     * The property name differs from its JSON key, so serialized data says nonPersonalizedAds, not
     * npa; usp and usPrivacy work the same way.
     */
    @Json(name = "nonPersonalizedAds")
    var npa: Boolean = false

    @Json(name = "gpp")
    var gpp: String = ""

    @Json(name = "gppSid")
    var gppSid: Int = 0

    @Json(name = "usPrivacy")
    var usp: String = ""

    @Json(name = "tcString")
    var tcString: String = ""

    @Json(name = "cmpSdkVersion")
    var cmpSdkVersion: Int = 0

    @Json(name = "cmpSdkId")
    var cmpSdkId: Int = 0

    @Json(name = "gdprApplies")
    var gdprApplies: Boolean = false

    constructor(
        limitedAds: Boolean,
        npa: Boolean,
        gpp: String,
        gppSid: Int,
        usp: String,
        tcString: String,
        cmpSdkVersion: Int,
        cmpSdkId: Int,
        gdprApplies: Boolean,
    ) : this() {
        this.limitedAds = limitedAds
        this.npa = npa
        this.gpp = gpp
        this.gppSid = gppSid
        this.usp = usp
        this.tcString = tcString
        this.cmpSdkVersion = cmpSdkVersion
        this.cmpSdkId = cmpSdkId
        this.gdprApplies = gdprApplies
    }
}

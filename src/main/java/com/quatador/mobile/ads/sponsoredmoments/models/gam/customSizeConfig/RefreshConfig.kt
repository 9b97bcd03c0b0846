/*
 * Holds two nullable flags, refresh and sameSizeRefresh. Null means no value was read, which is
 * different from false.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RefreshConfig() {
    @Json(name = "refresh")
    var refresh: Boolean? = null

    @Json(name = "sameSizeRefresh")
    var sameSizeRefresh: Boolean? = null

    constructor(refresh: Boolean, sameSizeRefresh: Boolean) : this() {
        this.refresh = refresh
        this.sameSizeRefresh = sameSizeRefresh
    }
}

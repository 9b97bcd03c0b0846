/*
 * Mutable JSON model for one demand source entry: type, id and position, each a nullable string,
 * with position kept as text.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DemandSourceConfig {
    @Json(name = "type")
    var type: String? = null
    @Json(name = "id")
    var id: String? = null
    @Json(name = "position")
    var position: String? = null
}

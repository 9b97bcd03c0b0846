/*
 * Holds three nullable strings that HumanConfigJsonAdapter reads from and writes to JSON under the
 * same three key names.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds the Human script configuration.
 */
@JsonClass(generateAdapter = true)
class HumanConfig {
    @Json(name = "humanScriptUrl")
    var humanScriptUrl: String? = null

    var dataClientKey: String? = null

    var bundleId: String? = null

    /**
     * The no-argument constructor leaves all three fields null, and the adapter builds from it.
     */
    constructor()
    constructor(humanScriptUrl: String, dataClientKey: String, bundleId: String) : this() {
        this.humanScriptUrl = if (humanScriptUrl.isEmpty()) "" else humanScriptUrl
        this.dataClientKey = if (dataClientKey.isEmpty()) "" else dataClientKey
        this.bundleId = if (bundleId.isEmpty()) "" else bundleId
    }
}

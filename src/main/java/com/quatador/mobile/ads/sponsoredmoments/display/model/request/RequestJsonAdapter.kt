/*
 * Converts Request, the top of the request tree, to and from JSON. fromJson reads one object and
 * maps each of its eight keys by index to a local value. It then assigns only the keys that
 * appeared onto a fresh Request. Placements and site attributes go through adapters obtained from
 * Moshi, so Placement, and through it Config and DemandSourceConfig, are handled by their own
 * adapters. toJson writes all eight keys in alphabetical order, which differs from the order in
 * which Request declares them.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RequestJsonAdapter(moshi: Moshi) : JsonAdapter<Request>() {
    /**
     * fromJson takes its indices from this list: 0 idfa, 1 pageContentType, 2 pageDesign, 3
     * pageType, 4 pageUrl, 5 placements, 6 productVersion, 7 siteAttributes. Inserting a key in
     * the middle shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("idfa", "pageContentType",
            "pageDesign", "pageType", "pageUrl", "placements", "productVersion", "siteAttributes")

    /**
     * This adapter is shared by all six String fields; idfa is just the name given with the
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "idfa")

    /**
     * Reads a JSON array of placement objects as List<Placement>, one element at a time through
     * the Placement adapter.
     */
    private val placementsAdapter: JsonAdapter<List<Placement>?> =
            moshi.adapter<List<Placement>?>(Types.newParameterizedType(List::class.java,
            Placement::class.java), emptySet(), "placements")

    private val siteAttributesAdapter: JsonAdapter<SiteAttributes?> =
            moshi.adapter<SiteAttributes?>(SiteAttributes::class.java, emptySet(),
            "siteAttributes")

    /**
     * 29 is the exact length of GeneratedJsonAdapter(Request): 21 + 7 + 1.
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Request").append(')') }

    override fun fromJson(reader: JsonReader): Request {
        var idfa: String? = null
        var pageContentType: String? = null
        var pageDesign: String? = null
        var pageType: String? = null
        var pageUrl: String? = null
        var placements: List<Placement>? = null
        var productVersion: String? = null
        var siteAttributes: SiteAttributes? = null
        // Each Set flag turns true when its key is read, even if the value is JSON null, so an
        // explicit null and an absent key both end as null fields; a repeated key keeps its last
        // value.
        var idfaSet: Boolean = false
        var pageContentTypeSet: Boolean = false
        var pageDesignSet: Boolean = false
        var pageTypeSet: Boolean = false
        var pageUrlSet: Boolean = false
        var placementsSet: Boolean = false
        var productVersionSet: Boolean = false
        var siteAttributesSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    idfa = stringAdapter.fromJson(reader)
                    idfaSet = true
                }
                1 -> {
                    pageContentType = stringAdapter.fromJson(reader)
                    pageContentTypeSet = true
                }
                2 -> {
                    pageDesign = stringAdapter.fromJson(reader)
                    pageDesignSet = true
                }
                3 -> {
                    pageType = stringAdapter.fromJson(reader)
                    pageTypeSet = true
                }
                4 -> {
                    pageUrl = stringAdapter.fromJson(reader)
                    pageUrlSet = true
                }
                5 -> {
                    placements = placementsAdapter.fromJson(reader)
                    placementsSet = true
                }
                6 -> {
                    productVersion = stringAdapter.fromJson(reader)
                    productVersionSet = true
                }
                7 -> {
                    siteAttributes = siteAttributesAdapter.fromJson(reader)
                    siteAttributesSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped along with their full value, so the parsed Request
                    // keeps none of them and toJson will not write them back.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = Request(
        )
        if (idfaSet) {
            result.idfa = idfa
        }
        if (pageContentTypeSet) {
            result.pageContentType = pageContentType
        }
        if (pageDesignSet) {
            result.pageDesign = pageDesign
        }
        if (pageTypeSet) {
            result.pageType = pageType
        }
        if (pageUrlSet) {
            result.pageUrl = pageUrl
        }
        if (placementsSet) {
            result.placements = placements
        }
        if (productVersionSet) {
            result.productVersion = productVersion
        }
        if (siteAttributesSet) {
            result.siteAttributes = siteAttributes
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Request?) {
        // Null is rejected rather than written; wrap this adapter with nullSafe() to allow a null
        // Request.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idfa")
        stringAdapter.toJson(writer, value_.idfa)
        writer.name("pageContentType")
        stringAdapter.toJson(writer, value_.pageContentType)
        writer.name("pageDesign")
        stringAdapter.toJson(writer, value_.pageDesign)
        writer.name("pageType")
        stringAdapter.toJson(writer, value_.pageType)
        writer.name("pageUrl")
        stringAdapter.toJson(writer, value_.pageUrl)
        writer.name("placements")
        placementsAdapter.toJson(writer, value_.placements)
        writer.name("productVersion")
        stringAdapter.toJson(writer, value_.productVersion)
        writer.name("siteAttributes")
        siteAttributesAdapter.toJson(writer, value_.siteAttributes)
        writer.endObject()
    }
}

/*
 * Converts Cluster to and from a JSON object with twelve known keys. Only three Moshi adapters are
 * looked up at construction: one String adapter serves all nine string fields, one List<AdImage>
 * adapter serves both image lists, and one serves Style. fromJson stores each matched key in a
 * local value with a seen flag, skips unrecognised keys, then builds a Cluster and copies only the
 * seen values. toJson writes all twelve keys in alphabetical order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ClusterJsonAdapter (
        moshi: Moshi
) : JsonAdapter<Cluster>() {
    /**
     * Alphabetical order fixes the indexes that selectName returns, from assetId = 0 to usageType
     * = 11. Adding a key in the middle shifts every later index, so the when branches must be
     * renumbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "assetId",
            "assetIndex",
            "callToAction",
            "clickUrl",
            "landingPageUrl",
            "link",
            "secHqImageAssets",
            "secLargeImageAssets",
            "styles",
            "summary",
            "title",
            "usageType"
    )

    /**
     * Although it is requested under the name "assetId", this String adapter handles every
     * string-typed key in both directions, not just assetId.
     */
    private val assetIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "assetId")

    /**
     * This adapter is also reused for both secHqImageAssets and secLargeImageAssets, which share
     * the List<AdImage> type.
     */
    private val secHqImageAssetsAdapter: JsonAdapter<List<AdImage>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, AdImage::class.java), emptySet(), "secHqImageAssets")

    private val stylesAdapter: JsonAdapter<Style> = moshi.adapter(Style::class.java,
            emptySet(), "styles")

    /**
     * Example: {"title":"A","styles":{...},"foo":1} matches index 10, then 8, and skips foo via
     * -1. It returns a Cluster with title and styles set and the other ten properties left null.
     */
    override fun fromJson(reader: JsonReader): Cluster {
        var assetId: String? = null
        var assetIndex: String? = null
        var callToAction: String? = null
        var clickUrl: String? = null
        var landingPageUrl: String? = null
        var link: String? = null
        var secHqImageAssets: List<AdImage>? = null
        var secLargeImageAssets: List<AdImage>? = null
        var styles: Style? = null
        var summary: String? = null
        var title: String? = null
        var usageType: String? = null

        // Each flag marks that its key was read, so a Cluster is only assigned values that were
        // actually present in the input.
        var assetIdSet = false
        var assetIndexSet = false
        var callToActionSet = false
        var clickUrlSet = false
        var landingPageUrlSet = false
        var linkSet = false
        var secHqImageAssetsSet = false
        var secLargeImageAssetsSet = false
        var stylesSet = false
        var summarySet = false
        var titleSet = false
        var usageTypeSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    assetId = assetIdAdapter.fromJson(reader)
                    assetIdSet = true
                }
                1 -> {
                    // assetIndex is typed String, so it goes through the shared String adapter
                    // like the other text fields.
                    assetIndex = assetIdAdapter.fromJson(reader)
                    assetIndexSet = true
                }
                2 -> {
                    callToAction = assetIdAdapter.fromJson(reader)
                    callToActionSet = true
                }
                3 -> {
                    clickUrl = assetIdAdapter.fromJson(reader)
                    clickUrlSet = true
                }
                4 -> {
                    landingPageUrl = assetIdAdapter.fromJson(reader)
                    landingPageUrlSet = true
                }
                5 -> {
                    link = assetIdAdapter.fromJson(reader)
                    linkSet = true
                }
                6 -> {
                    secHqImageAssets = secHqImageAssetsAdapter.fromJson(reader)
                    secHqImageAssetsSet = true
                }
                7 -> {
                    // This uses the same adapter as index 6; the two lists are kept apart only by
                    // which local variable receives the result.
                    secLargeImageAssets = secHqImageAssetsAdapter.fromJson(reader)
                    secLargeImageAssetsSet = true
                }
                8 -> {
                    styles = stylesAdapter.fromJson(reader)
                    stylesSet = true
                }
                9 -> {
                    summary = assetIdAdapter.fromJson(reader)
                    summarySet = true
                }
                10 -> {
                    title = assetIdAdapter.fromJson(reader)
                    titleSet = true
                }
                11 -> {
                    usageType = assetIdAdapter.fromJson(reader)
                    usageTypeSet = true
                }
                -1 -> {
                    // Both the name and the value are consumed. Skipping only the name would leave
                    // its value unread before the next selectName call.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The Cluster is created only after endObject, so a failure anywhere in the input throws
        // before any object is returned.
        val result = Cluster()
        if (assetIdSet) {
            result.assetId = assetId
        }
        if (assetIndexSet) {
            result.assetIndex = assetIndex
        }
        if (callToActionSet) {
            result.callToAction = callToAction
        }
        if (clickUrlSet) {
            result.clickUrl = clickUrl
        }
        if (landingPageUrlSet) {
            result.landingPageUrl = landingPageUrl
        }
        if (linkSet) {
            result.link = link
        }
        if (secHqImageAssetsSet) {
            result.secHqImageAssets = secHqImageAssets
        }
        if (secLargeImageAssetsSet) {
            result.secLargeImageAssets = secLargeImageAssets
        }
        if (stylesSet) {
            result.styles = styles
        }
        if (summarySet) {
            result.summary = summary
        }
        if (titleSet) {
            result.title = title
        }
        if (usageTypeSet) {
            result.usageType = usageType
        }
        return result
    }

    /**
     * Throws on a null Cluster. Otherwise it writes every key and passes null properties to their
     * adapters. Output key order is alphabetical and does not depend on the order in which
     * properties are declared.
     */
    override fun toJson(writer: JsonWriter, value_: Cluster?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("assetId")
        assetIdAdapter.toJson(writer, value_.assetId)
        writer.name("assetIndex")
        assetIdAdapter.toJson(writer, value_.assetIndex)
        writer.name("callToAction")
        assetIdAdapter.toJson(writer, value_.callToAction)
        writer.name("clickUrl")
        assetIdAdapter.toJson(writer, value_.clickUrl)
        writer.name("landingPageUrl")
        assetIdAdapter.toJson(writer, value_.landingPageUrl)
        writer.name("link")
        assetIdAdapter.toJson(writer, value_.link)
        writer.name("secHqImageAssets")
        secHqImageAssetsAdapter.toJson(writer, value_.secHqImageAssets)
        writer.name("secLargeImageAssets")
        secHqImageAssetsAdapter.toJson(writer, value_.secLargeImageAssets)
        writer.name("styles")
        stylesAdapter.toJson(writer, value_.styles)
        writer.name("summary")
        assetIdAdapter.toJson(writer, value_.summary)
        writer.name("title")
        assetIdAdapter.toJson(writer, value_.title)
        writer.name("usageType")
        assetIdAdapter.toJson(writer, value_.usageType)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Cluster)"
    }
}

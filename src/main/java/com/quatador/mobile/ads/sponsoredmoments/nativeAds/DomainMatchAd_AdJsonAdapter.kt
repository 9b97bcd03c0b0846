/*
 * Reads and writes a DomainMatchAd.Ad as a flat JSON object of eighteen keys. Nested objects go to
 * the ActionUrls, Rules and AdTag adapters, and scalars go to shared String, Float, Long and Int
 * adapters. fromJson collects each value with a presence flag, then applies only the flagged ones
 * to a default Ad, so keys missing from the input keep the constructor's values. toJson emits
 * every key in the same order as the options list, reading the same properties that fromJson
 * fills.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0)
class DomainMatchAd_AdJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.Ad>() {

    /**
     * Each name's position is the number selectName returns and the when branch in fromJson
     * dispatches on, so inserting or reordering a name here means renumbering those branches; for
     * example "rules" is 14 and "tag" is 17.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of(
        "actionUrls",
        "beacon",
        "bidUSD",
        "ccCode",
        "clickProbability",
        "creativeId",
        "displayUrl",
        "normalizedEcpm",
        "index",
        "landingPageUrl",
        "postTapAdFormat",
        "preTapAdFormat",
        "priceType",
        "rsc",
        "rules",
        "sponsoredBy",
        "tagObject",
        "tag"
    )

    @JvmField
    val actionUrlsAdapter: JsonAdapter<DomainMatchAd.ActionUrls> = moshi.adapter(DomainMatchAd.ActionUrls::class.java, emptySet(), "actionUrls")
    /**
     * One String adapter serves all nine string keys (beacon, ccCode, displayUrl, landingPageUrl,
     * postTapAdFormat, preTapAdFormat, priceType, sponsoredBy, tag); the name argument reflects
     * only the first of them.
     */
    @JvmField
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "beacon")
    /**
     * javaObjectType asks for the boxed Float rather than the primitive, matching the nullable
     * Float? type; this one adapter reads bidUSD, clickProbability, normalizedEcpm and rsc.
     */
    @JvmField
    val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "bidUSD")
    @JvmField
    val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "creativeId")
    @JvmField
    val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "index")
    @JvmField
    val rulesAdapter: JsonAdapter<DomainMatchAd.Rules?> = moshi.adapter(DomainMatchAd.Rules::class.java, emptySet(), "rules")
    @JvmField
    val tagAdapter: JsonAdapter<DomainMatchAd.AdTag?> = moshi.adapter(DomainMatchAd.AdTag::class.java, emptySet(), "tagObject")

    override fun fromJson(reader: JsonReader): DomainMatchAd.Ad {
        var actionUrls: DomainMatchAd.ActionUrls? = null
        var actionUrlsSet = false
        var beacon: String? = null
        var beaconSet = false
        var bidUSD: Float? = null
        var bidUSDSet = false
        var ccCode: String? = null
        var ccCodeSet = false
        var clickProbability: Float? = null
        var clickProbabilitySet = false
        var creativeId: Long? = null
        var creativeIdSet = false
        var displayUrl: String? = null
        var displayUrlSet = false
        var normalizedEcpm: Float? = null
        var normalizedEcpmSet = false
        var index: Int? = null
        var indexSet = false
        var landingPageUrl: String? = null
        var landingPageUrlSet = false
        var postTapAdFormat: String? = null
        var postTapAdFormatSet = false
        var preTapAdFormat: String? = null
        var preTapAdFormatSet = false
        var priceType: String? = null
        var priceTypeSet = false
        var rsc: Float? = null
        var rscSet = false
        var rules: DomainMatchAd.Rules? = null
        var rulesSet = false
        var sponsoredBy: String? = null
        var sponsoredBySet = false
        var tagObject: DomainMatchAd.AdTag? = null
        var tagObjectSet = false
        var tagString: String? = null
        // Each value has a companion flag, so a key present with JSON null, such as "tag": null,
        // still overwrites the default while an absent key leaves it untouched; if a key repeats,
        // the later value wins.
        var tagStringSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            // For {"creativeId": 42} selectName returns 5, so longAdapter reads 42 into creativeId
            // and creativeIdSet becomes true; a float key such as "rsc" returns 13 and goes
            // through floatAdapter.
            when (reader.selectName(options)) {
                0 -> { actionUrls = actionUrlsAdapter.fromJson(reader); actionUrlsSet = true }
                1 -> { beacon = stringAdapter.fromJson(reader); beaconSet = true }
                2 -> { bidUSD = floatAdapter.fromJson(reader); bidUSDSet = true }
                3 -> { ccCode = stringAdapter.fromJson(reader); ccCodeSet = true }
                4 -> { clickProbability = floatAdapter.fromJson(reader); clickProbabilitySet = true }
                5 -> { creativeId = longAdapter.fromJson(reader); creativeIdSet = true }
                6 -> { displayUrl = stringAdapter.fromJson(reader); displayUrlSet = true }
                7 -> { normalizedEcpm = floatAdapter.fromJson(reader); normalizedEcpmSet = true }
                8 -> { index = intAdapter.fromJson(reader); indexSet = true }
                9 -> { landingPageUrl = stringAdapter.fromJson(reader); landingPageUrlSet = true }
                10 -> { postTapAdFormat = stringAdapter.fromJson(reader); postTapAdFormatSet = true }
                11 -> { preTapAdFormat = stringAdapter.fromJson(reader); preTapAdFormatSet = true }
                12 -> { priceType = stringAdapter.fromJson(reader); priceTypeSet = true }
                13 -> { rsc = floatAdapter.fromJson(reader); rscSet = true }
                14 -> { rules = rulesAdapter.fromJson(reader); rulesSet = true }
                15 -> { sponsoredBy = stringAdapter.fromJson(reader); sponsoredBySet = true }
                16 -> { tagObject = tagAdapter.fromJson(reader); tagObjectSet = true }
                17 -> { tagString = stringAdapter.fromJson(reader); tagStringSet = true }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // Reached once hasNext is false. Unmatched keys were consumed by the -1 branch, which
        // skips both the name that selectName left unread and its value, so the reader now sits at
        // the closing brace.
        reader.endObject()

        return DomainMatchAd.Ad().apply {
            if (actionUrlsSet) this.actionUrls = actionUrls
            if (beaconSet) this.beacon = beacon
            if (bidUSDSet) this.bidUSD = bidUSD
            if (ccCodeSet) this.ccCode = ccCode
            if (clickProbabilitySet) this.clickProbability = clickProbability
            if (creativeIdSet) this.creativeId = creativeId
            if (displayUrlSet) this.displayUrl = displayUrl
            // The JSON key "normalizedEcpm" fills the property ecpm, not a property of the same
            // name; toJson reverses this mapping when writing.
            if (normalizedEcpmSet) this.ecpm = normalizedEcpm
            if (indexSet) this.index = index
            if (landingPageUrlSet) this.landingPageUrl = landingPageUrl
            if (postTapAdFormatSet) this.postTapAdFormat = postTapAdFormat
            if (preTapAdFormatSet) this.preTapAdFormat = preTapAdFormat
            if (priceTypeSet) this.priceType = priceType
            if (rscSet) this.rsc = rsc
            if (rulesSet) this.rules = rules
            if (sponsoredBySet) this.sponsoredBy = sponsoredBy
            if (tagObjectSet) this.tagObject = tagObject
            // The key "tag" holds a plain string stored in tagString, kept separate from the
            // structured object read under the "tagObject" key.
            if (tagStringSet) this.tagString = tagString
        }
    }

    /**
     * A null Ad throws NullPointerException instead of producing JSON null; callers with nullable
     * values must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DomainMatchAd.Ad?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All eighteen keys are written each time, in options order, regardless of which keys the
        // decoded input contained.
        writer.beginObject()
        writer.name("actionUrls")
        actionUrlsAdapter.toJson(writer, value_.actionUrls)
        writer.name("beacon")
        stringAdapter.toJson(writer, value_.beacon)
        writer.name("bidUSD")
        floatAdapter.toJson(writer, value_.bidUSD)
        writer.name("ccCode")
        stringAdapter.toJson(writer, value_.ccCode)
        writer.name("clickProbability")
        floatAdapter.toJson(writer, value_.clickProbability)
        writer.name("creativeId")
        longAdapter.toJson(writer, value_.creativeId)
        writer.name("displayUrl")
        stringAdapter.toJson(writer, value_.displayUrl)
        writer.name("normalizedEcpm")
        floatAdapter.toJson(writer, value_.ecpm)
        writer.name("index")
        intAdapter.toJson(writer, value_.index)
        writer.name("landingPageUrl")
        stringAdapter.toJson(writer, value_.landingPageUrl)
        writer.name("postTapAdFormat")
        stringAdapter.toJson(writer, value_.postTapAdFormat)
        writer.name("preTapAdFormat")
        stringAdapter.toJson(writer, value_.preTapAdFormat)
        writer.name("priceType")
        stringAdapter.toJson(writer, value_.priceType)
        writer.name("rsc")
        floatAdapter.toJson(writer, value_.rsc)
        writer.name("rules")
        rulesAdapter.toJson(writer, value_.rules)
        writer.name("sponsoredBy")
        stringAdapter.toJson(writer, value_.sponsoredBy)
        writer.name("tagObject")
        tagAdapter.toJson(writer, value_.tagObject)
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tagString)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DomainMatchAd.Ad)"
}

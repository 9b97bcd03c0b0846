/*
 * Converts the nested ad tag object of a DomainMatchAd between JSON and DomainMatchAd.AdTag
 * through Moshi. fromJson matches each key against a fixed option list by index and reads its
 * value with one of four delegate adapters held as fields. It records which keys appeared in two
 * bit masks, and only after the object closes does it build a default AdTag and copy in the values
 * whose bits were cleared. toJson walks the same properties in the same order and writes each
 * under its JSON key. The delegate adapters are fetched from the Moshi instance once, at
 * construction, and reused on every call.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only while the delegate adapter fields are initialized; it is a plain
 * constructor parameter and is not kept as a property.
 */
class DomainMatchAd_AdTagJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DomainMatchAd.AdTag>() {
  /**
   * The position of each key in this list is the index selectName returns in fromJson, so the when
   * branches and the mask bits depend on this order. Indices 0 to 31 map to bits 0 to 31 of mask0,
   * and 32 to 34 map to bits 0 to 2 of mask1, so inserting or reordering a key shifts every later
   * branch. The JSON names are what is matched here, which is why the first three are snake_case
   * while their properties are camelCase.
   */
  val options: JsonReader.Options = JsonReader.Options.of(
      "ad_feedback_beacon",
      "advertiser_id",
      "afb_cfg_url",
      "assets",
      "callToAction",
      "clickUrl",
      "creativeLanguage",
      "dpaDeepLinking",
      "headline",
      "hqImage",
      "hqImageHeight",
      "hqImageWidth",
      "image",
      "imageHeight",
      "imageWidth",
      "landingUrl",
      "objective",
      "origImg",
      "origImgHeight",
      "origImgWidth",
      "secHqImage",
      "secImage",
      "secOrigImg",
      "source",
      "sponsoredByLabel",
      "summary",
      "textInImageOverlapSecHqImage",
      "textInImageOverlapSecOrigImg",
      "textInImagePctSecHqImage",
      "textInImagePctSecOrigImg",
      "thirdPartyTrackingClickUrl",
      "thumbnailImage",
      "thumbnailImageHeight",
      "thumbnailImageWidth",
      "uuid")

  /**
   * A single String adapter serves all 25 text properties in both directions. The name passed in
   * only labels this lookup, not the properties the adapter is later used for.
   */
  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "adFeedbackBeacon")

  /**
   * Types.arrayOf asks Moshi for a Java array type of DomainMatchAd.Assets, so converting each
   * element is delegated to whatever adapter this Moshi instance has for Assets.
   */
  val nullableArrayOfNullableAssetsAdapter: JsonAdapter<Array<DomainMatchAd.Assets>?> =
      moshi.adapter(Types.arrayOf(DomainMatchAd.Assets::class.java), emptySet(), "assets")

  /**
   * This adapter is typed as a non-null Boolean, so fromJson turns a JSON null for dpaDeepLinking
   * into an error instead of storing it.
   */
  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "dpaDeepLinking")

  /**
   * Int::class.javaObjectType selects the boxed Integer type so the eight width and height
   * properties can hold a JSON null. Moshi's primitive int adapter would reject a null.
   */
  val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "hqImageHeight")

  /**
   * The capacity 41 is the exact length of the result: 21 characters for the prefix, 19 for the
   * type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("DomainMatchAd.AdTag").append(')') }

  /**
   * Expects the reader to sit at the start of a JSON object and consumes it through its closing
   * brace. Values are gathered into locals so the AdTag is created once, after all keys are seen.
   * A key that appears twice keeps its last value, because the local is overwritten and its bit
   * stays cleared. A JSON null for a nullable property counts as present and replaces the default
   * with null.
   */
  override fun fromJson(reader: JsonReader): DomainMatchAd.AdTag {
    var adFeedbackBeacon: String? = null
    var advertiserId: String? = null
    var afbCfgUrl: String? = null
    var assets: Array<DomainMatchAd.Assets>? = null
    var callToAction: String? = null
    var clickUrl: String? = null
    var creativeLanguage: String? = null
    var dpaDeepLinking: Boolean? = null
    var headline: String? = null
    var hqImage: String? = null
    var hqImageHeight: Int? = null
    var hqImageWidth: Int? = null
    var image: String? = null
    var imageHeight: Int? = null
    var imageWidth: Int? = null
    var landingUrl: String? = null
    var objective: String? = null
    var origImg: String? = null
    var origImgHeight: Int? = null
    var origImgWidth: Int? = null
    var secHqImage: String? = null
    var secImage: String? = null
    var secOrigImg: String? = null
    var source: String? = null
    var sponsoredByLabel: String? = null
    var summary: String? = null
    var textInImageOverlapSecHqImage: String? = null
    var textInImageOverlapSecOrigImg: String? = null
    var textInImagePctSecHqImage: String? = null
    var textInImagePctSecOrigImg: String? = null
    var thirdPartyTrackingClickUrl: String? = null
    var thumbnailImage: String? = null
    var thumbnailImageHeight: Int? = null
    var thumbnailImageWidth: Int? = null
    var uuid: String? = null
    // A cleared bit marks a property that was present in the JSON
    var mask0 = -1
    // Only the low three bits of 0xf are used, by the keys at indices 32 to 34. Bit 3 is set but
    // is never cleared or tested.
    var mask1 = 0xf
    reader.beginObject()
    while (reader.hasNext()) {
      // Each branch reads exactly one value, which keeps the reader aligned on the next name; -1
      // means the name is not in options.
      when (reader.selectName(options)) {
        0 -> {
          // ad_feedback_beacon
          adFeedbackBeacon = nullableStringAdapter.fromJson(reader)
          // Every branch follows this pattern. ANDing -1 with 0xfffffffe clears bit 0 and leaves
          // 0xfffffffe. For headline at index 8, 0xfffffeff clears bit 8, which the build step
          // later tests with 0x100.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // advertiser_id
          advertiserId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // afb_cfg_url
          afbCfgUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // assets
          assets = nullableArrayOfNullableAssetsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // callToAction
          callToAction = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // clickUrl
          clickUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // creativeLanguage
          creativeLanguage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        // dpaDeepLinking is the only property without a mask bit: bit 7 of mask0 is never cleared.
        // Its presence shows instead as the local becoming non-null, which works because a JSON
        // null here throws a JsonDataException naming the property and the reader's path.
        7 -> {
          // dpaDeepLinking
          dpaDeepLinking = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dpaDeepLinking", "dpaDeepLinking", reader)
        }
        8 -> {
          // headline
          headline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // hqImage
          hqImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // hqImageHeight
          hqImageHeight = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          // hqImageWidth
          hqImageWidth = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          // image
          image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // imageHeight
          imageHeight = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          // imageWidth
          imageWidth = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          // landingUrl
          landingUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          // objective
          objective = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          // origImg
          origImg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          // origImgHeight
          origImgHeight = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          // origImgWidth
          origImgWidth = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          // secHqImage
          secHqImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          // secImage
          secImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          // secOrigImg
          secOrigImg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          // source
          source = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          // sponsoredByLabel
          sponsoredByLabel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          // summary
          summary = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          // textInImageOverlapSecHqImage
          textInImageOverlapSecHqImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          // textInImageOverlapSecOrigImg
          textInImageOverlapSecOrigImg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          // textInImagePctSecHqImage
          textInImagePctSecHqImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          // textInImagePctSecOrigImg
          textInImagePctSecOrigImg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          // thirdPartyTrackingClickUrl
          thirdPartyTrackingClickUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          // thumbnailImage
          thumbnailImage = nullableStringAdapter.fromJson(reader)
          // Index 31 owns the sign bit. 0x7fffffff already fits in an Int, so this mask needs no
          // toInt, unlike the other literals, which exceed the Int range.
          mask0 = mask0 and 0x7fffffff
        }
        // The 32 bits of mask0 are used up, so the last three keys switch to mask1 and start again
        // at bit 0.
        32 -> {
          // thumbnailImageHeight
          thumbnailImageHeight = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          // thumbnailImageWidth
          thumbnailImageWidth = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          // uuid
          uuid = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader is left just past this object for whoever called
    // this adapter.
    reader.endObject()
    // Only properties present in the JSON overwrite the defaults
    val tag = DomainMatchAd.AdTag()
    // Each test checks the bit its branch cleared. An absent key leaves whatever default the
    // no-argument AdTag constructor set.
    if ((mask0 and 0x1) == 0) tag.adFeedbackBeacon = adFeedbackBeacon
    if ((mask0 and 0x2) == 0) tag.advertiserId = advertiserId
    if ((mask0 and 0x4) == 0) tag.afbCfgUrl = afbCfgUrl
    if ((mask0 and 0x8) == 0) tag.assets = assets
    if ((mask0 and 0x10) == 0) tag.callToAction = callToAction
    if ((mask0 and 0x20) == 0) tag.clickUrl = clickUrl
    if ((mask0 and 0x40) == 0) tag.creativeLanguage = creativeLanguage
    // With no mask bit, the elvis keeps the constructor default when the key was absent. A present
    // key has already yielded a non-null Boolean, because a null was rejected while reading.
    tag.dpaDeepLinking = dpaDeepLinking ?: tag.dpaDeepLinking
    if ((mask0 and 0x100) == 0) tag.headline = headline
    if ((mask0 and 0x200) == 0) tag.hqImage = hqImage
    if ((mask0 and 0x400) == 0) tag.hqImageHeight = hqImageHeight
    if ((mask0 and 0x800) == 0) tag.hqImageWidth = hqImageWidth
    if ((mask0 and 0x1000) == 0) tag.image = image
    if ((mask0 and 0x2000) == 0) tag.imageHeight = imageHeight
    if ((mask0 and 0x4000) == 0) tag.imageWidth = imageWidth
    if ((mask0 and 0x8000) == 0) tag.landingUrl = landingUrl
    if ((mask0 and 0x10000) == 0) tag.objective = objective
    if ((mask0 and 0x20000) == 0) tag.origImg = origImg
    if ((mask0 and 0x40000) == 0) tag.origImgHeight = origImgHeight
    if ((mask0 and 0x80000) == 0) tag.origImgWidth = origImgWidth
    if ((mask0 and 0x100000) == 0) tag.secHqImage = secHqImage
    if ((mask0 and 0x200000) == 0) tag.secImage = secImage
    if ((mask0 and 0x400000) == 0) tag.secOrigImg = secOrigImg
    if ((mask0 and 0x800000) == 0) tag.source = source
    if ((mask0 and 0x1000000) == 0) tag.sponsoredByLabel = sponsoredByLabel
    if ((mask0 and 0x2000000) == 0) tag.summary = summary
    if ((mask0 and 0x4000000) == 0) tag.textInImageOverlapSecHqImage = textInImageOverlapSecHqImage
    if ((mask0 and 0x8000000) == 0) tag.textInImageOverlapSecOrigImg = textInImageOverlapSecOrigImg
    if ((mask0 and 0x10000000) == 0) tag.textInImagePctSecHqImage = textInImagePctSecHqImage
    if ((mask0 and 0x20000000) == 0) tag.textInImagePctSecOrigImg = textInImagePctSecOrigImg
    if ((mask0 and 0x40000000) == 0) tag.thirdPartyTrackingClickUrl = thirdPartyTrackingClickUrl
    // The literal 0x80000000 is a Long in Kotlin, so toInt turns it into Int.MIN_VALUE to test the
    // sign bit that index 31 clears.
    if ((mask0 and 0x80000000.toInt()) == 0) tag.thumbnailImage = thumbnailImage
    // The three keys past index 31 are tested in mask1, at bits 0 to 2 in option order.
    if ((mask1 and 0x1) == 0) tag.thumbnailImageHeight = thumbnailImageHeight
    if ((mask1 and 0x2) == 0) tag.thumbnailImageWidth = thumbnailImageWidth
    if ((mask1 and 0x4) == 0) tag.uuid = uuid
    return tag
  }

  /**
   * A null AdTag is rejected outright, so a caller that may hold null must use the nullSafe
   * wrapper named in the message. Nullable properties are passed to their adapters even when null,
   * and whether a null then appears in the output follows the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: DomainMatchAd.AdTag?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in the same order and spelling as the options list, including the three
    // snake_case names, so this output can be read back by fromJson.
    writer.name("ad_feedback_beacon")
    nullableStringAdapter.toJson(writer, value_.adFeedbackBeacon)
    writer.name("advertiser_id")
    nullableStringAdapter.toJson(writer, value_.advertiserId)
    writer.name("afb_cfg_url")
    nullableStringAdapter.toJson(writer, value_.afbCfgUrl)
    writer.name("assets")
    nullableArrayOfNullableAssetsAdapter.toJson(writer, value_.assets)
    writer.name("callToAction")
    nullableStringAdapter.toJson(writer, value_.callToAction)
    writer.name("clickUrl")
    nullableStringAdapter.toJson(writer, value_.clickUrl)
    writer.name("creativeLanguage")
    nullableStringAdapter.toJson(writer, value_.creativeLanguage)
    writer.name("dpaDeepLinking")
    booleanAdapter.toJson(writer, value_.dpaDeepLinking)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.name("hqImage")
    nullableStringAdapter.toJson(writer, value_.hqImage)
    writer.name("hqImageHeight")
    nullableIntAdapter.toJson(writer, value_.hqImageHeight)
    writer.name("hqImageWidth")
    nullableIntAdapter.toJson(writer, value_.hqImageWidth)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("imageHeight")
    nullableIntAdapter.toJson(writer, value_.imageHeight)
    writer.name("imageWidth")
    nullableIntAdapter.toJson(writer, value_.imageWidth)
    writer.name("landingUrl")
    nullableStringAdapter.toJson(writer, value_.landingUrl)
    writer.name("objective")
    nullableStringAdapter.toJson(writer, value_.objective)
    writer.name("origImg")
    nullableStringAdapter.toJson(writer, value_.origImg)
    writer.name("origImgHeight")
    nullableIntAdapter.toJson(writer, value_.origImgHeight)
    writer.name("origImgWidth")
    nullableIntAdapter.toJson(writer, value_.origImgWidth)
    writer.name("secHqImage")
    nullableStringAdapter.toJson(writer, value_.secHqImage)
    writer.name("secImage")
    nullableStringAdapter.toJson(writer, value_.secImage)
    writer.name("secOrigImg")
    nullableStringAdapter.toJson(writer, value_.secOrigImg)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.name("sponsoredByLabel")
    nullableStringAdapter.toJson(writer, value_.sponsoredByLabel)
    writer.name("summary")
    nullableStringAdapter.toJson(writer, value_.summary)
    writer.name("textInImageOverlapSecHqImage")
    nullableStringAdapter.toJson(writer, value_.textInImageOverlapSecHqImage)
    writer.name("textInImageOverlapSecOrigImg")
    nullableStringAdapter.toJson(writer, value_.textInImageOverlapSecOrigImg)
    writer.name("textInImagePctSecHqImage")
    nullableStringAdapter.toJson(writer, value_.textInImagePctSecHqImage)
    writer.name("textInImagePctSecOrigImg")
    nullableStringAdapter.toJson(writer, value_.textInImagePctSecOrigImg)
    writer.name("thirdPartyTrackingClickUrl")
    nullableStringAdapter.toJson(writer, value_.thirdPartyTrackingClickUrl)
    writer.name("thumbnailImage")
    nullableStringAdapter.toJson(writer, value_.thumbnailImage)
    writer.name("thumbnailImageHeight")
    nullableIntAdapter.toJson(writer, value_.thumbnailImageHeight)
    writer.name("thumbnailImageWidth")
    nullableIntAdapter.toJson(writer, value_.thumbnailImageWidth)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value_.uuid)
    writer.endObject()
  }
}

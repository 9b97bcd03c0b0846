/*
 * Converts each DomainMatchAd.Assets entry between JSON and its Kotlin object through Moshi,
 * following the same pattern as the ad tag adapter. fromJson collects values into locals, clearing
 * one bit per key seen in a single mask, and then copies only those into a default-constructed
 * Assets. toJson writes every property in option order. The Long, Int, String and MediaInfo array
 * adapters are fetched from Moshi once, at construction.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DomainMatchAd_AssetsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DomainMatchAd.Assets>() {
  /**
   * selectName returns these positions, and index n clears bit n of mask0, so all nine keys fit
   * within the low nine bits.
   */
  val options: JsonReader.Options = JsonReader.Options.of(
      "assetId",
      "assetIndex",
      "callToAction",
      "clickUrl",
      "headline",
      "landingPageUrl",
      "mediaInfo",
      "summary",
      "usageType")

  /**
   * javaObjectType picks the boxed Long type, and the boxed Integer type below, so assetId and
   * assetIndex can take a JSON null instead of failing.
   */
  val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "assetId")

  val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "assetIndex")

  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "callToAction")

  /**
   * Converting each element of the mediaInfo array is delegated to whatever adapter this Moshi
   * instance has for DomainMatchAd.MediaInfo.
   */
  val nullableArrayOfNullableMediaInfoAdapter: JsonAdapter<Array<DomainMatchAd.MediaInfo>?> =
      moshi.adapter(Types.arrayOf(DomainMatchAd.MediaInfo::class.java), emptySet(), "mediaInfo")

  /**
   * 42 is the exact length of the result: 21 prefix characters, 20 for the type name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DomainMatchAd.Assets").append(')') }

  /**
   * Every property here is nullable and tracked by a mask bit, so no key is required and no null
   * raises an error. A missing key keeps the Assets constructor default, and an explicit null
   * overwrites it. Example: an object holding only assetIndex set to 2 clears bit 1 of -1, leaving
   * 0xfffffffd, so only assetIndex is assigned.
   */
  override fun fromJson(reader: JsonReader): DomainMatchAd.Assets {
    var assetId: Long? = null
    var assetIndex: Int? = null
    var callToAction: String? = null
    var clickUrl: String? = null
    var headline: String? = null
    var landingPageUrl: String? = null
    var mediaInfo: Array<DomainMatchAd.MediaInfo>? = null
    var summary: String? = null
    var usageType: String? = null
    // A cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // assetId
          assetId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // assetIndex
          assetIndex = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // callToAction
          callToAction = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // clickUrl
          clickUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // headline
          headline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // landingPageUrl
          landingPageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // mediaInfo
          mediaInfo = nullableArrayOfNullableMediaInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // summary
          summary = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // usageType
          usageType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also discards any nested object or array under an unknown name, keeping the
          // loop on key boundaries.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only properties present in the JSON overwrite the defaults
    val assets = DomainMatchAd.Assets()
    // Each test checks the bit its branch cleared, from 0x1 for index 0 up to 0x100 for index 8.
    // Higher bits stay set and are never read.
    if ((mask0 and 0x1) == 0) assets.assetId = assetId
    if ((mask0 and 0x2) == 0) assets.assetIndex = assetIndex
    if ((mask0 and 0x4) == 0) assets.callToAction = callToAction
    if ((mask0 and 0x8) == 0) assets.clickUrl = clickUrl
    if ((mask0 and 0x10) == 0) assets.headline = headline
    if ((mask0 and 0x20) == 0) assets.landingPageUrl = landingPageUrl
    if ((mask0 and 0x40) == 0) assets.mediaInfo = mediaInfo
    if ((mask0 and 0x80) == 0) assets.summary = summary
    if ((mask0 and 0x100) == 0) assets.usageType = usageType
    return assets
  }

  /**
   * Writes all nine keys in option order, so the output can be read back by fromJson. A null
   * Assets throws instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: DomainMatchAd.Assets?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("assetId")
    nullableLongAdapter.toJson(writer, value_.assetId)
    writer.name("assetIndex")
    nullableIntAdapter.toJson(writer, value_.assetIndex)
    writer.name("callToAction")
    nullableStringAdapter.toJson(writer, value_.callToAction)
    writer.name("clickUrl")
    nullableStringAdapter.toJson(writer, value_.clickUrl)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)
    writer.name("landingPageUrl")
    nullableStringAdapter.toJson(writer, value_.landingPageUrl)
    writer.name("mediaInfo")
    nullableArrayOfNullableMediaInfoAdapter.toJson(writer, value_.mediaInfo)
    writer.name("summary")
    nullableStringAdapter.toJson(writer, value_.summary)
    writer.name("usageType")
    nullableStringAdapter.toJson(writer, value_.usageType)
    writer.endObject()
  }
}

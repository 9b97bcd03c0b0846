/*
 * Converts a JSON object to a Content__1 and back. It reads four string keys through one shared
 * String adapter and the size key through a Size adapter, both taken from the Moshi instance at
 * construction. fromJson walks the object once, remembers which keys appeared and assigns only
 * those onto a new Content__1. toJson writes all five keys in the same alphabetical order as the
 * options table.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Content__1JsonAdapter(moshi: Moshi) : JsonAdapter<Content__1>() {
  /**
   * selectName returns the index in this list, from adId at 0 to type at 4, matching the when
   * branches. It returns -1 without consuming the name, hence skipName before skipValue.
   */
  val options: JsonReader.Options = JsonReader.Options.of("adId", "crId", "markup", "size", "type")
  val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "adId")
  val sizeAdapter: JsonAdapter<Size> = moshi.adapter<Size>(Size::class.java, emptySet(), "size")
  override fun fromJson(reader: JsonReader): Content__1 {
    reader.beginObject()
    // A key present with a value read as null still sets its flag and assigns null. If a key
    // occurs more than once, its last value wins.
    var adIdSet: Int = 0
    var crIdSet: Int = 0
    var markupSet: Int = 0
    var sizeSet: Int = 0
    var typeSet: Int = 0
    var adId: String? = null
    var crId: String? = null
    var markup: String? = null
    var size: Size? = null
    var type: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          adId = stringAdapter.fromJson(reader)
          adIdSet = 1
        }
        1 -> {
          crId = stringAdapter.fromJson(reader)
          crIdSet = 1
        }
        2 -> {
          markup = stringAdapter.fromJson(reader)
          markupSet = 1
        }
        3 -> {
          size = sizeAdapter.fromJson(reader)
          sizeSet = 1
        }
        4 -> {
          type = stringAdapter.fromJson(reader)
          typeSet = 1
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val content__1 = Content__1()
    if(adIdSet == 1) content__1.adId = adId
    if(crIdSet == 1) content__1.crId = crId
    if(markupSet == 1) content__1.markup = markup
    if(sizeSet == 1) content__1.size = size
    if(typeSet == 1) content__1.type = type
    return content__1
  }

  /**
   * A null Content__1 throws here, so callers that need to write one must use nullSafe() on this
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value_: Content__1?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adId")
    stringAdapter.toJson(writer, value_.adId)
    writer.name("crId")
    stringAdapter.toJson(writer, value_.crId)
    writer.name("markup")
    stringAdapter.toJson(writer, value_.markup)
    writer.name("size")
    sizeAdapter.toJson(writer, value_.size)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Content__1)"
}

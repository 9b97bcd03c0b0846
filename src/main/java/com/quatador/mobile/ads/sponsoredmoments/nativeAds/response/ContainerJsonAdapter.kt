/*
 * Turns a JSON object into a Container and back, reading and writing the three color strings
 * through one String adapter taken from the Moshi instance. fromJson matches each key against the
 * options table and notes which keys appeared. It then builds a Container with its no-argument
 * constructor and copies over only the keys that were seen. toJson always writes all three keys in
 * a fixed order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContainerJsonAdapter(moshi: Moshi) : JsonAdapter<Container>() {
  /**
   * The position of each name here is the index selectName returns: 0 for bgColorGradientLinear1,
   * 1 for bgColorGradientLinear2, 2 for textColor. Reordering this list means renumbering the when
   * branches.
   */
  val options: JsonReader.Options = JsonReader.Options.of("bgColorGradientLinear1",
      "bgColorGradientLinear2", "textColor")
  val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "bgColorGradientLinear1")
  override fun fromJson(reader: JsonReader): Container {
    reader.beginObject()
    // A flag goes to 1 as soon as its key appears, even if the value reads as null, so a present
    // null overwrites whatever Container() starts with while an absent key leaves it alone. A
    // repeated key keeps its last value.
    var bgColorGradientLinear1Set: Int = 0
    var bgColorGradientLinear2Set: Int = 0
    var textColorSet: Int = 0
    var bgColorGradientLinear1: String? = null
    var bgColorGradientLinear2: String? = null
    var textColor: String? = null
    while (reader.hasNext()) {
      // For a name not in options, selectName returns -1 without consuming it, which is why the -1
      // branch calls skipName before skipValue.
      when (reader.selectName(options)) {
        0 -> {
          bgColorGradientLinear1 = stringAdapter.fromJson(reader)
          bgColorGradientLinear1Set = 1
        }
        1 -> {
          bgColorGradientLinear2 = stringAdapter.fromJson(reader)
          bgColorGradientLinear2Set = 1
        }
        2 -> {
          textColor = stringAdapter.fromJson(reader)
          textColorSet = 1
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val container = Container()
    if(bgColorGradientLinear1Set == 1) container.bgColorGradientLinear1 = bgColorGradientLinear1
    if(bgColorGradientLinear2Set == 1) container.bgColorGradientLinear2 = bgColorGradientLinear2
    if(textColorSet == 1) container.textColor = textColor
    return container
  }

  override fun toJson(writer: JsonWriter, value_: Container?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bgColorGradientLinear1")
    stringAdapter.toJson(writer, value_.bgColorGradientLinear1)
    writer.name("bgColorGradientLinear2")
    stringAdapter.toJson(writer, value_.bgColorGradientLinear2)
    writer.name("textColor")
    stringAdapter.toJson(writer, value_.textColor)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Container)"
}

/*
 * Maps DomainMatchAd.Section to and from a JSON object with one string key "id". Reading skips any
 * other keys, and writing always emits "id", even when it is null.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

public class DomainMatchAd_SectionJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.Section>() {
  @JvmField
  val options: JsonReader.Options = JsonReader.Options.of("id")

  @JvmField
  val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): DomainMatchAd.Section {
    var id: String? = null
    var id_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Every "id" key that appears is read, so when the key is duplicated the last value
          // wins.
          id = idAdapter.fromJson(reader)
          id_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DomainMatchAd.Section().apply {
      // id is assigned only when the key appeared; with no "id" in the input, the Section keeps
      // its constructor default.
      if (id_set) {
        this.id = id
      }
    }
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: DomainMatchAd.Section?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  /**
   * 43 = 21 for the prefix + 21 for the type name + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DomainMatchAd.Section").append(')')
    }
}

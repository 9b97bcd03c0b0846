/*
 * Maps DomainMatchAd.ViewAbilityRule to and from a JSON object that holds three integers under the
 * keys "c", "d" and "p". One Int adapter, fetched once from Moshi, handles all three keys in both
 * directions. Reading records which keys appeared and copies only those onto a new
 * ViewAbilityRule; writing emits c, d and p in that order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

public class DomainMatchAd_ViewAbilityRuleJsonAdapter(moshi: Moshi) :
    JsonAdapter<DomainMatchAd.ViewAbilityRule>() {
  @JvmField
  val options: JsonReader.Options = JsonReader.Options.of("c", "d", "p")

  @JvmField
  val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "c")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): DomainMatchAd.ViewAbilityRule {
    var c: Int? = null
    var d: Int? = null
    var p: Int? = null
    var c_set = false
    var d_set = false
    var p_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the Options.of order, so 0 is c, 1 is d and 2 is p; input {"p":5,"x":1}
      // sets p to 5, skips x, and leaves c and d at their defaults.
      when (reader.selectName(options)) {
        0 -> {
          c = integerAdapter.fromJson(reader)
          c_set = true
        }
        1 -> {
          d = integerAdapter.fromJson(reader)
          d_set = true
        }
        2 -> {
          p = integerAdapter.fromJson(reader)
          p_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DomainMatchAd.ViewAbilityRule().apply {
      if (c_set) {
        this.c = c
      }
      if (d_set) {
        this.d = d
      }
      if (p_set) {
        this.p = p
      }
    }
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: DomainMatchAd.ViewAbilityRule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("c")
    integerAdapter.toJson(writer, value_.c)
    writer.name("d")
    integerAdapter.toJson(writer, value_.d)
    writer.name("p")
    integerAdapter.toJson(writer, value_.p)
    writer.endObject()
  }

  /**
   * 51 = 21 for the prefix + 29 for the type name + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("DomainMatchAd.ViewAbilityRule").append(')')
    }
}

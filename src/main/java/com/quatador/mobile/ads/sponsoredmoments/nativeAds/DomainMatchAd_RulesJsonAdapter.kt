/*
 * Maps DomainMatchAd.Rules to and from a JSON object whose one key "viewabilityDefStatic" holds
 * the staticRule property, with the nested value handled by Moshi's adapter for ViewAbilityRule.
 * Reading ignores unknown keys, and writing always emits the key.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

public class DomainMatchAd_RulesJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.Rules>() {
  @JvmField
  val options: JsonReader.Options = JsonReader.Options.of("viewabilityDefStatic")

  @JvmField
  val staticRuleAdapter: JsonAdapter<DomainMatchAd.ViewAbilityRule> = moshi.adapter(DomainMatchAd.ViewAbilityRule::class.java,
      emptySet(), "staticRule")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): DomainMatchAd.Rules {
    var staticRule: DomainMatchAd.ViewAbilityRule? = null
    var staticRule_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is viewabilityDefStatic; any other key gives -1 and is skipped along with its
      // whole value, so extra fields do not stop the parse.
      when (reader.selectName(options)) {
        0 -> {
          staticRule = staticRuleAdapter.fromJson(reader)
          staticRule_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DomainMatchAd.Rules().apply {
      // Only a key that is actually present overwrites staticRule, so a missing key leaves the
      // default that Rules() sets.
      if (staticRule_set) {
        this.staticRule = staticRule
      }
    }
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: DomainMatchAd.Rules?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("viewabilityDefStatic")
    staticRuleAdapter.toJson(writer, value_.staticRule)
    writer.endObject()
  }

  /**
   * 41 = 21 for the prefix + 19 for the type name + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("DomainMatchAd.Rules").append(')')
    }
}

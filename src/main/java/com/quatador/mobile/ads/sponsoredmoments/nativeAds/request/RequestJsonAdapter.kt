/*
 * Converts Request objects to and from JSON objects through Moshi. It hands each property to an
 * adapter taken from the Moshi instance at construction: one string adapter shared by the six
 * string properties, a list adapter for placements, and one for the nested SiteAttributes.
 * fromJson gathers values into locals and builds the Request only after the closing brace, while
 * toJson writes the eight keys in a fixed order. A null Request has to go through nullSafe(),
 * because toJson rejects it.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Request>() {
  /**
   * selectName returns a key's position in this list, so the order must match the branch numbers
   * in fromJson: 0 is idfa, 5 is placements, 7 is siteAttributes, and a key not listed gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("idfa", "pageContentType", "pageDesign", "pageType",
      "pageUrl", "placements", "productVersion", "siteAttributes")

  /**
   * This single adapter instance serves every string property, not only idfa, despite the name
   * passed here.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "idfa")

  /**
   * Built from the parameterized type List<Placement>, so Moshi resolves an element adapter for
   * Placement instead of reading elements as raw maps.
   */
  private val placementListAdapter: JsonAdapter<List<Placement>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Placement::class.java), emptySet(),
      "placements")

  private val nullableSiteAttributesAdapter: JsonAdapter<SiteAttributes?> =
      moshi.adapter(SiteAttributes::class.java, emptySet(), "siteAttributes")

  override fun fromJson(reader: JsonReader): Request {
    // Each value has a companion Set flag, so a key that arrives with JSON null can be told apart
    // from a key that never appears.
    var idfa: String? = null
    var idfaSet = false
    var pageContentType: String? = null
    var pageContentTypeSet = false
    var pageDesign: String? = null
    var pageDesignSet = false
    var pageType: String? = null
    var pageTypeSet = false
    var pageUrl: String? = null
    var pageUrlSet = false
    var placements: List<Placement>? = null
    var placementsSet = false
    var productVersion: String? = null
    var productVersionSet = false
    var siteAttributes: SiteAttributes? = null
    var siteAttributesSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value wins, because each branch simply reassigns its local.
      when (reader.selectName(options)) {
        0 -> {
          idfa = nullableStringAdapter.fromJson(reader)
          idfaSet = true
                        }
        1 -> {
          pageContentType = nullableStringAdapter.fromJson(reader)
          pageContentTypeSet = true
                        }
        2 -> {
          pageDesign = nullableStringAdapter.fromJson(reader)
          pageDesignSet = true
                        }
        3 -> {
          pageType = nullableStringAdapter.fromJson(reader)
          pageTypeSet = true
                        }
        4 -> {
          pageUrl = nullableStringAdapter.fromJson(reader)
          pageUrlSet = true
                        }
        5 -> {
          placements = placementListAdapter.fromJson(reader)
          placementsSet = true
                        }
        6 -> {
          productVersion = nullableStringAdapter.fromJson(reader)
          productVersionSet = true
                        }
        7 -> {
          siteAttributes = nullableSiteAttributesAdapter.fromJson(reader)
          siteAttributesSet = true
                        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the unmatched key and skipValue consumes its value, including any
          // nested object or array; without skipValue the next pass of the loop would meet a value
          // where it expects a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Properties are assigned only when their key was present. An absent key keeps whatever the
    // no-argument Request constructor set, while an explicit null overwrites it; for example
    // {"pageType":null} clears pageType but leaves pageUrl as constructed.
    return Request().apply {
      if (idfaSet) {
          this.idfa = idfa
      }
      if (pageContentTypeSet) {
          this.pageContentType = pageContentType
      }
      if (pageDesignSet) {
          this.pageDesign = pageDesign
      }
      if (pageTypeSet) {
          this.pageType = pageType
      }
      if (pageUrlSet) {
          this.pageUrl = pageUrl
      }
      if (placementsSet) {
          this.placements = placements
      }
      if (productVersionSet) {
          this.productVersion = productVersion
      }
      if (siteAttributesSet) {
          this.siteAttributes = siteAttributes
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: Request?) {
    // Null is refused instead of written as JSON null; nullSafe() handles null before control
    // reaches this method.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // All eight keys are written on every call, in the same order as the options list. Null values
    // are passed on to the delegate adapters, so whether those keys appear depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("idfa")
    nullableStringAdapter.toJson(writer, value_.idfa)

    writer.name("pageContentType")
    nullableStringAdapter.toJson(writer, value_.pageContentType)

    writer.name("pageDesign")
    nullableStringAdapter.toJson(writer, value_.pageDesign)

    writer.name("pageType")
    nullableStringAdapter.toJson(writer, value_.pageType)

    writer.name("pageUrl")
    nullableStringAdapter.toJson(writer, value_.pageUrl)

    writer.name("placements")
    placementListAdapter.toJson(writer, value_.placements)

    writer.name("productVersion")
    nullableStringAdapter.toJson(writer, value_.productVersion)

    writer.name("siteAttributes")
    nullableSiteAttributesAdapter.toJson(writer, value_.siteAttributes)

    writer.endObject()
  }

  /**
   * Capacity 29 is the exact length: 21 characters for "GeneratedJsonAdapter(", 7 for "Request"
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Request").append(')') }
}

/*
 * Converts NativeAdRequest to and from a JSON object with twelve named keys, using a Moshi adapter
 * for each property type. fromJson matches each key against options, reads its value into a local,
 * and records in a matching flag that the key appeared. After the object closes, it builds a fresh
 * NativeAdRequest and assigns only the properties whose keys were present. toJson writes every key
 * in the same alphabetical order that options uses. The nested objects Location, Placement,
 * DeviceInfo, SiteAttributes and ViewContainer go through their own adapters looked up from the
 * same Moshi instance.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NativeAdRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NativeAdRequest>() {
  /**
   * Keys are listed alphabetically, and each position is the index that the when branches in
   * fromJson test. Inserting or reordering a name means renumbering those branches.
   */
  val options: JsonReader.Options = JsonReader.Options.of(
      "adTrackingEnabled", "deviceInfo", "idfa", "keywords", "locale", "location",
      "networkStatus", "pageContext", "placements", "preferredLanguage", "siteAttributes",
      "viewContainer")

  /**
   * A boxed Boolean type is requested so a JSON null is accepted and stored as null.
   */
  val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      kotlin.collections.emptySet(), "adTrackingEnabled")

  val deviceInfoAdapter: JsonAdapter<DeviceInfo?> = moshi.adapter(DeviceInfo::class.java,
      kotlin.collections.emptySet(), "deviceInfo")

  /**
   * This one string adapter also serves locale and preferredLanguage.
   */
  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      kotlin.collections.emptySet(), "idfa")

  /**
   * Builds the type Map<String, String> so Moshi can look up a map adapter for the keywords
   * object.
   */
  val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      String::class.java), kotlin.collections.emptySet(), "keywords")

  val locationAdapter: JsonAdapter<Location?> = moshi.adapter(Location::class.java,
      kotlin.collections.emptySet(), "location")

  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      kotlin.collections.emptySet(), "networkStatus")

  /**
   * The values are typed Any, so Moshi's standard object handling yields maps, lists, strings,
   * booleans and Doubles for numbers.
   */
  val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      Any::class.java), kotlin.collections.emptySet(), "pageContext")

  /**
   * Each list element is decoded by the Placement adapter that Moshi finds for that type.
   */
  val nullableListOfPlacementAdapter: JsonAdapter<List<Placement>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Placement::class.java),
      kotlin.collections.emptySet(), "placements")

  val siteAttributesAdapter: JsonAdapter<SiteAttributes?> = moshi.adapter(SiteAttributes::class.java,
      kotlin.collections.emptySet(), "siteAttributes")

  val viewContainerAdapter: JsonAdapter<ViewContainer?> = moshi.adapter(ViewContainer::class.java,
      kotlin.collections.emptySet(), "viewContainer")

  override fun fromJson(reader: JsonReader): NativeAdRequest {
    var adTrackingEnabled: Boolean? = null
    // Each Set flag records that its key appeared, so an explicit JSON null is still assigned,
    // while an absent key leaves the property's initializer in place.
    var adTrackingEnabledSet: Boolean = false
    var deviceInfo: DeviceInfo? = null
    var deviceInfoSet: Boolean = false
    var idfa: String? = null
    var idfaSet: Boolean = false
    var keywords: Map<String, String>? = null
    var keywordsSet: Boolean = false
    var locale: String? = null
    var localeSet: Boolean = false
    var location: Location? = null
    var locationSet: Boolean = false
    // networkStatus has no flag, because a JSON null is rejected and a non-null local already
    // means the key was present.
    var networkStatus: Int? = null
    var pageContext: Map<String, Any>? = null
    var pageContextSet: Boolean = false
    var placements: List<Placement>? = null
    var placementsSet: Boolean = false
    var preferredLanguage: String? = null
    var preferredLanguageSet: Boolean = false
    var siteAttributes: SiteAttributes? = null
    var siteAttributesSet: Boolean = false
    var viewContainer: ViewContainer? = null
    var viewContainerSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // The index from selectName matches the position in options; -1 means a key that is not
      // listed.
      when (reader.selectName(options)) {
        0 -> {
          adTrackingEnabled = nullableBooleanAdapter.fromJson(reader)
          adTrackingEnabledSet = true
        }
        1 -> {
          deviceInfo = deviceInfoAdapter.fromJson(reader)
          deviceInfoSet = true
        }
        2 -> {
          idfa = nullableStringAdapter.fromJson(reader)
          idfaSet = true
        }
        3 -> {
          keywords = nullableMapOfStringStringAdapter.fromJson(reader)
          keywordsSet = true
        }
        4 -> {
          locale = nullableStringAdapter.fromJson(reader)
          localeSet = true
        }
        5 -> {
          location = locationAdapter.fromJson(reader)
          locationSet = true
        }
        6 -> {
          // A null networkStatus throws instead of becoming 0, since the property is a non-null
          // Int.
          networkStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("networkStatus",
              "networkStatus", reader)
        }
        7 -> {
          pageContext = nullableMapOfStringAnyAdapter.fromJson(reader)
          pageContextSet = true
        }
        8 -> {
          placements = nullableListOfPlacementAdapter.fromJson(reader)
          placementsSet = true
        }
        9 -> {
          preferredLanguage = nullableStringAdapter.fromJson(reader)
          preferredLanguageSet = true
        }
        10 -> {
          siteAttributes = siteAttributesAdapter.fromJson(reader)
          siteAttributesSet = true
        }
        11 -> {
          viewContainer = viewContainerAdapter.fromJson(reader)
          viewContainerSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped so the reader lands on the next key,
          // whatever the unknown value's shape.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Values are applied only after the whole object is read, so a key that repeats keeps its last
    // value.
    return NativeAdRequest().apply {
      if (adTrackingEnabledSet) {
        this.adTrackingEnabled = adTrackingEnabled
      }
      if (deviceInfoSet) {
        this.deviceInfo = deviceInfo
      }
      if (idfaSet) {
        this.idfa = idfa
      }
      if (keywordsSet) {
        this.keywords = keywords
      }
      if (localeSet) {
        this.locale = locale
      }
      if (locationSet) {
        this.location = location
      }
      // For example, an absent networkStatus keeps 0, while {"networkStatus":3} sets 3.
      networkStatus?.let { this.networkStatus = it }
      if (pageContextSet) {
        this.pageContext = pageContext
      }
      if (placementsSet) {
        this.placements = placements
      }
      if (preferredLanguageSet) {
        this.preferredLanguage = preferredLanguage
      }
      if (siteAttributesSet) {
        this.siteAttributes = siteAttributes
      }
      if (viewContainerSet) {
        this.viewContainer = viewContainer
      }
    }
  }

  /**
   * Writes all twelve keys. Whether null-valued keys show up in the output depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: NativeAdRequest?) {
    if (value == null) {
      // A null request cannot be written here, so callers must wrap the adapter with nullSafe() to
      // write one.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adTrackingEnabled")
    nullableBooleanAdapter.toJson(writer, value.adTrackingEnabled)
    writer.name("deviceInfo")
    deviceInfoAdapter.toJson(writer, value.deviceInfo)
    writer.name("idfa")
    nullableStringAdapter.toJson(writer, value.idfa)
    writer.name("keywords")
    nullableMapOfStringStringAdapter.toJson(writer, value.keywords)
    writer.name("locale")
    nullableStringAdapter.toJson(writer, value.locale)
    writer.name("location")
    locationAdapter.toJson(writer, value.location)
    writer.name("networkStatus")
    // Always written as a number, 0 when never set.
    intAdapter.toJson(writer, value.networkStatus)
    writer.name("pageContext")
    nullableMapOfStringAnyAdapter.toJson(writer, value.pageContext)
    writer.name("placements")
    nullableListOfPlacementAdapter.toJson(writer, value.placements)
    writer.name("preferredLanguage")
    nullableStringAdapter.toJson(writer, value.preferredLanguage)
    writer.name("siteAttributes")
    siteAttributesAdapter.toJson(writer, value.siteAttributes)
    writer.name("viewContainer")
    viewContainerAdapter.toJson(writer, value.viewContainer)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NativeAdRequest)"
}

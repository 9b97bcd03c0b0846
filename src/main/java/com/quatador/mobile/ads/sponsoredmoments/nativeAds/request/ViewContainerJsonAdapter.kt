/*
 * Converts ViewContainer to and from JSON, and is stricter than the other adapters about the two
 * sizes: they may be missing but may not be null. Orientation goes through Moshi's enum adapter
 * and may be null. fromJson builds the object only after reading the whole JSON object.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ViewContainerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ViewContainer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("screenHeight", "screenOrientation", "screenWidth")

  /**
   * Int::class.java is the primitive int type, so this adapter reads both screen sizes and rejects
   * JSON null instead of storing it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "screenHeight")

  private val nullableScreenOrientationTypeAdapter: JsonAdapter<ViewContainer.ScreenOrientationType?>
      = moshi.adapter(ViewContainer.ScreenOrientationType::class.java, emptySet(),
      "screenOrientation")

  override fun fromJson(reader: JsonReader): ViewContainer {
    // The sizes are held as nullable Int so that null doubles as the not-present marker, which is
    // why they need no Set flag. Only orientation, which can legitimately hold null, needs one.
    var screenHeight: Int? = null
    var screenOrientation: ViewContainer.ScreenOrientationType? = null
    var screenOrientationSet = false
    var screenWidth: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for screenHeight fails the whole read with an error that names the
        // property and gives the reader's path.
        0 -> screenHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenHeight",
            "screenHeight", reader)

        1 -> {
          // The value is matched against the constant names PORTRAIT, LANDSCAPE and UNKNOWN, and a
          // JSON null stays null.
          screenOrientation = nullableScreenOrientationTypeAdapter.fromJson(reader)
          screenOrientationSet = true
        }

        2 -> screenWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenWidth",
            "screenWidth", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return ViewContainer().apply {
      // A missing size falls back to the instance default, so {"screenWidth":320} gives width 320
      // and height 0.
      this.screenHeight = screenHeight ?: this.screenHeight
      if (screenOrientationSet) {
          this.screenOrientation = screenOrientation
      }
      this.screenWidth = screenWidth ?: this.screenWidth
    }
  }

  override fun toJson(writer: JsonWriter, value_: ViewContainer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("screenHeight")
    // The sizes are always written as numbers, because the properties are non-null Int.
    intAdapter.toJson(writer, value_.screenHeight)

    writer.name("screenOrientation")
    nullableScreenOrientationTypeAdapter.toJson(writer, value_.screenOrientation)

    writer.name("screenWidth")
    intAdapter.toJson(writer, value_.screenWidth)

    writer.endObject()
  }

  /**
   * 35 is 21 for the prefix, 13 for "ViewContainer" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ViewContainer").append(')') }
}

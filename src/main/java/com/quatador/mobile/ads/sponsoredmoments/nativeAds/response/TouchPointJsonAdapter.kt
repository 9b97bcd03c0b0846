/*
 * Reads and writes TouchPoint as a JSON object with six keys. One String adapter serves clickUrl,
 * id and landingPageUrl, and separate adapters handle AdImage, a List of AdImage and Style; all of
 * them and the key table are fetched once in the constructor. fromJson streams the object,
 * remembers which keys appeared, then fills a fresh TouchPoint with just those. toJson writes
 * every key in the table's order whatever its value.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TouchPointJsonAdapter(moshi: Moshi) : JsonAdapter<TouchPoint>() {
    private val options: JsonReader.Options 
    private val stringAdapter: JsonAdapter<String> 
    private val imageAdapter: JsonAdapter<AdImage> 
    private val imageListAdapter: JsonAdapter<List<AdImage>> 
    private val styleAdapter: JsonAdapter<Style> 
    
    init {
        // The branches in fromJson must follow this order: clickUrl 0, id 1, landingPageUrl 2,
        // secHqImage 3, secTouchPointIcons 4, style 5. This is alphabetical, not the order the
        // properties are declared in TouchPoint.
        val options = JsonReader.Options.of("clickUrl", "id", "landingPageUrl", "secHqImage", "secTouchPointIcons", "style")
        this.options = options
        val annotations = emptySet<Annotation>()
        // This one adapter is reused for all three string keys, even though only clickUrl is given
        // to Moshi as the field name.
        this.stringAdapter = moshi.adapter(String::class.java, annotations, "clickUrl")
        val annotations2 = emptySet<Annotation>()
        this.imageAdapter = moshi.adapter(AdImage::class.java, annotations2, "secHqImage")
        // Builds the List<AdImage> type, so Moshi returns a list adapter that reads each element
        // through AdImage's adapter.
        val type = Types.newParameterizedType(List::class.java, AdImage::class.java)
        val annotations3 = emptySet<Annotation>()
        this.imageListAdapter = moshi.adapter(type, annotations3, "secTouchPointIcons")
        val annotations4 = emptySet<Annotation>()
        this.styleAdapter = moshi.adapter(Style::class.java, annotations4, "style")
    }

    override fun fromJson(reader: JsonReader): TouchPoint {
        reader.beginObject()
        var clickUrl: String? = null
        // A key counts as set even when its value is JSON null, so null is copied rather than
        // skipped. If a key repeats, its last value wins.
        var clickUrlSet = false
        var id: String? = null
        var idSet = false
        var secHqImage: AdImage? = null
        var secHqImageSet = false
        var secTouchPointIcons: List<AdImage>? = null
        var secTouchPointIconsSet = false
        var style: Style? = null
        var styleSet = false
        var landingPageUrlSet = false
        var landingPageUrl: String? = null
        while (reader.hasNext()) {
            val selectName = reader.selectName(this.options)
            when (selectName) {
                0 -> {
                    clickUrl = this.stringAdapter.fromJson(reader)
                    clickUrlSet = true
                }
                1 -> {
                    id = this.stringAdapter.fromJson(reader)
                    idSet = true
                }
                2 -> {
                    landingPageUrl = this.stringAdapter.fromJson(reader)
                    landingPageUrlSet = true
                }
                3 -> {
                    secHqImage = this.imageAdapter.fromJson(reader)
                    secHqImageSet = true
                }
                4 -> {
                    secTouchPointIcons = this.imageListAdapter.fromJson(reader)
                    secTouchPointIconsSet = true
                }
                5 -> {
                    style = this.styleAdapter.fromJson(reader)
                    styleSet = true
                }
                -1 -> {
                    // Skipping both the name and the value keeps the reader lined up on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only keys seen in the input are assigned. For example, {"id":"x","foo":1} gives id =
        // "x", skips foo, and leaves the other five properties null.
        val tp = TouchPoint()
        if (clickUrlSet) {
            tp.clickUrl = clickUrl
        }
        if (idSet) {
            tp.id = id
        }
        if (landingPageUrlSet) {
            tp.landingPageUrl = landingPageUrl
        }
        if (secHqImageSet) {
            tp.secHqImage = secHqImage
        }
        if (secTouchPointIconsSet) {
            tp.secTouchPointIcons = secTouchPointIcons
        }
        if (styleSet) {
            tp.style = style
        }
        return tp
    }

    override fun toJson(writer: JsonWriter, value_: TouchPoint?) {
        if (value_ == null) {
            // A null TouchPoint is refused outright; to write nulls, wrap the adapter with
            // nullSafe(), as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Every key is written, even when its property is null; in that case the null is
            // handed to the field's adapter.
            writer.beginObject()
            writer.name("clickUrl")
            this.stringAdapter.toJson(writer, value_.clickUrl)
            writer.name("id")
            this.stringAdapter.toJson(writer, value_.id)
            writer.name("landingPageUrl")
            this.stringAdapter.toJson(writer, value_.landingPageUrl)
            writer.name("secHqImage")
            this.imageAdapter.toJson(writer, value_.secHqImage)
            writer.name("secTouchPointIcons")
            this.imageListAdapter.toJson(writer, value_.secTouchPointIcons)
            writer.name("style")
            this.styleAdapter.toJson(writer, value_.style)
            writer.endObject()
            return
        }
    }

    override fun toString(): String {
        // 32 is the exact length of "GeneratedJsonAdapter(TouchPoint)".
        val builder = StringBuilder(32)
        builder.append("GeneratedJsonAdapter(TouchPoint)")
        val string = builder.toString()
        return string
    }
}

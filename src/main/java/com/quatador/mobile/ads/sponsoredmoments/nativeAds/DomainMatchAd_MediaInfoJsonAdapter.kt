/*
 * Maps a DomainMatchAd.MediaInfo to and from a JSON object with contentLabel, contentType and url
 * as strings and height and width as integers. fromJson reads every recognised key into a local
 * and skips the rest. After the closing brace it assigns only the keys it saw onto a new
 * MediaInfo. toJson writes all five keys back in the same order as the option list.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class DomainMatchAd_MediaInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<DomainMatchAd.MediaInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contentLabel",
        "contentType",
        "height",
        "url",
        "width")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "contentLabel")

    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter rather than the primitive int
     * one, matching the nullable Int? locals and properties; both height and width go through it.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType,
            emptySet(), "height")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DomainMatchAd.MediaInfo {
        reader.beginObject()
        var contentLabel: String? = null;
        var contentType: String? = null;
        var height: Int? = null;
        var url: String? = null;
        var width: Int? = null;
        var contentLabel_isSet: Int = 0
        var contentType_isSet: Int = 0
        var height_isSet: Int = 0
        var url_isSet: Int = 0
        var width_isSet: Int = 0
        // Example: {"width":300,"extra":1,"width":320} sets width to 320 because the second value
        // overwrites the first, skips extra, and leaves height, url and both content fields as
        // MediaInfo() left them.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contentLabel = stringAdapter.fromJson(reader);contentLabel_isSet = 1
                }
                1 -> {
                    contentType = stringAdapter.fromJson(reader);contentType_isSet = 1
                }
                2 -> {
                    height = integerAdapter.fromJson(reader);height_isSet = 1
                }
                3 -> {
                    url = stringAdapter.fromJson(reader);url_isSet = 1
                }
                4 -> {
                    width = integerAdapter.fromJson(reader);width_isSet = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The result is built only after endObject, so a parse failure part way through throws
        // before any MediaInfo is created.
        val result: DomainMatchAd.MediaInfo = DomainMatchAd.MediaInfo()
        if (contentLabel_isSet != 0) result.contentLabel = contentLabel
        if (contentType_isSet != 0) result.contentType = contentType
        if (height_isSet != 0) result.height = height
        if (url_isSet != 0) result.url = url
        if (width_isSet != 0) result.width = width
        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: DomainMatchAd.MediaInfo?) {
        if(value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentLabel")
        stringAdapter.toJson(writer, value_.contentLabel)
        writer.name("contentType")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("height")
        integerAdapter.toJson(writer, value_.height)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("width")
        integerAdapter.toJson(writer, value_.width)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DomainMatchAd.MediaInfo)"
}

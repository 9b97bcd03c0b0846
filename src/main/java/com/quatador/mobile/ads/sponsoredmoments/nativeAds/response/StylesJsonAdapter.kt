/*
 * Converts Styles to and from a JSON object with the keys callToAction and container, handing each
 * value to the adapter Moshi supplies for CallToActionSection or Container. The constructor looks
 * up both nested adapters and the key table once. fromJson streams the object, builds a default
 * Styles and copies over only the keys that appeared. toJson always writes both keys in a fixed
 * order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StylesJsonAdapter(moshi: Moshi) : JsonAdapter<Styles>() {
    private val options: JsonReader.Options 
    private val callToActionAdapter: JsonAdapter<CallToActionSection> 
    private val containerAdapter: JsonAdapter<Container> 
    
    init {
        // The branches in fromJson depend on this order, because selectName returns the key's
        // index here: callToAction is 0 and container is 1.
        val options = JsonReader.Options.of("callToAction", "container")
        this.options = options
        val annotations = emptySet<Annotation>()
        this.callToActionAdapter = moshi.adapter(CallToActionSection::class.java, annotations, "callToAction")
        val annotations2 = emptySet<Annotation>()
        this.containerAdapter = moshi.adapter(Container::class.java, annotations2, "container")
    }

    override fun fromJson(reader: JsonReader): Styles {
        reader.beginObject()
        var callToAction: CallToActionSection? = null
        // Each flag records that its key appeared, even with a JSON null, so a present null
        // replaces Styles' own value while an absent key leaves it untouched.
        var callToAction0 = false
        var container: Container? = null
        var container0 = false
        while (reader.hasNext()) {
            val selectName = reader.selectName(this.options)
            when (selectName) {
                0 -> {
                    callToAction = this.callToActionAdapter.fromJson(reader)
                    callToAction0 = true
                }
                1 -> {
                    container = this.containerAdapter.fromJson(reader)
                    container0 = true
                }
                -1 -> {
                    // An unknown key is consumed name first, then value, so the next selectName
                    // sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val styles = Styles()
        if (callToAction0) {
            styles.callToAction = callToAction
        }
        if (container0) {
            styles.container = container
        }
        return styles
    }

    override fun toJson(writer: JsonWriter, value_: Styles?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Both keys are written even when a property is null; the null is passed to that
            // property's adapter as is.
            writer.beginObject()
            writer.name("callToAction")
            val cta = value_.callToAction
            this.callToActionAdapter.toJson(writer, cta)
            writer.name("container")
            val container = value_.container
            this.containerAdapter.toJson(writer, container)
            writer.endObject()
            return
        }
    }

    override fun toString(): String {
        // Capacity 28 is the exact length of "GeneratedJsonAdapter(Styles)".
        val builder = StringBuilder(28)
        builder.append("GeneratedJsonAdapter(Styles)")
        val string = builder.toString()
        return string
    }
}

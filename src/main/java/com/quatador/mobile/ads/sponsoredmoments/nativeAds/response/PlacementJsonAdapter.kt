/*
 * Converts Placement to and from JSON with Moshi. One String adapter is shared between name and
 * winnerType, and each element of the offers array is handed to the Offer adapter that Moshi
 * supplies. As in the other adapters, reading tracks a seen flag per key and copies only the seen
 * values onto a new Placement.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PlacementJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Placement>() {
    /**
     * 31 is the exact length of the result: the 21-character prefix, 9 for Placement and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("Placement").append(')')
        }
    /**
     * The branch indices follow this order: name is 0, offers is 1 and winnerType is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "offers", "winnerType")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name"
    )

    /**
     * Builds the java.util.List<Offer> type so that the list adapter parses each array element as
     * an Offer.
     */
    private val offerListAdapter: JsonAdapter<List<Offer>?> = moshi.adapter(Types.newParameterizedType(
            MutableList::class.java,
            Offer::class.java), emptySet(), "offers")

    public override fun fromJson(reader: JsonReader): Placement {
        var name: String? = null
        var nameSet: Boolean = false
        var offers: List<Offer>? = null
        var offersSet: Boolean = false
        var winnerType: String? = null
        var winnerTypeSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    nameSet = true
                }

                1 -> {
                    // A JSON null for offers sets the property to null, not to an empty list.
                    offers = offerListAdapter.fromJson(reader)
                    offersSet = true
                }

                2 -> {
                    winnerType = stringAdapter.fromJson(reader)
                    winnerTypeSet = true
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only seen keys are copied, so an absent key keeps the property's default, while a key
        // given as null still overwrites it.
        return Placement().apply {
            if (nameSet) this.name = name
            if (offersSet) this.offers = offers
            if (winnerTypeSet) this.winnerType = winnerType
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Placement?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("offers")
        offerListAdapter.toJson(writer, value_.offers)
        writer.name("winnerType")
        stringAdapter.toJson(writer, value_.winnerType)
        writer.endObject()
    }
}

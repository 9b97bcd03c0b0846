/*
 * Holds one playable source: a streaming URL, an optional content type and manifest, and a list of
 * DefaultSourceItem entries that each wrap DefaultStream objects. Instances travel as Parcelables,
 * so writeToParcel and the Parcel constructor must keep the same field order. equals and hashCode
 * are computed over the same four values, which keeps the two consistent.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import java.util.ArrayList
import java.util.Objects

/**
 * A Source implementation class.
 * @property streamingUrl URL of content
 * @param sourceType content type of the source
 * @param masterManifest manifest associated with the stream
 * @param sourceItems a list of [DefaultSourceItem] containing information about available streams
 */
open class DefaultSource @JvmOverloads constructor(final override val streamingUrl: String, sourceType: String?,
                    masterManifest: String? = null,
                    sourceItems: List<DefaultSourceItem>? = ArrayList()) : Source<DefaultSourceItem> {

    override val contentType: String? = sourceType
    override val manifest: String? = masterManifest
    override val sourceItemList: List<DefaultSourceItem>? = sourceItems

    /**
     * Reads the fields in the order writeToParcel writes them. A null streaming URL becomes an
     * empty string, and a list written as null comes back as null rather than empty.
     */
    constructor(value: Parcel) : this(streamingUrl = value.readString() ?: "", sourceType = value.readString(), masterManifest = value.readString(), sourceItems = value.createTypedArrayList<DefaultSourceItem>(DefaultSourceItem.CREATOR))

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val source = o as DefaultSource
        // Lists are compared element by element through DefaultSourceItem.equals, so two sources
        // holding equal items in a different order are not equal.
        return streamingUrl == source.streamingUrl &&
                contentType == source.contentType &&
                manifest == source.manifest &&
                sourceItemList == source.sourceItemList
    }

    override fun hashCode(): Int {
        return Objects.hash(streamingUrl, contentType, manifest, sourceItemList)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(streamingUrl)
        dest.writeString(contentType)
        dest.writeString(manifest)
        // Writes each item with its own writeToParcel; the Parcel constructor reads the list back
        // with DefaultSourceItem.CREATOR.
        dest.writeTypedList(sourceItemList)
    }

    companion object {
        /**
         * Used to make [DefaultSource] object from a [Parcel]
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultSource> = object : Parcelable.Creator<DefaultSource> {
            override fun createFromParcel(source: Parcel): DefaultSource {
                return DefaultSource(source)
            }

            override fun newArray(size: Int): Array<DefaultSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}

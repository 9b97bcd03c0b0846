/*
 * Groups a list of DefaultStream objects as one source item and parcels it as a single typed list,
 * which is read back with DefaultStream.CREATOR. Equality and hash code depend only on that list,
 * so items holding equal streams in the same order are equal.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.SourceItem
import java.util.Objects

open class DefaultSourceItem(override val streams: List<DefaultStream>?) : SourceItem<DefaultStream> {
    constructor(value: Parcel) : this(streams= value.createTypedArrayList<DefaultStream>(DefaultStream.CREATOR))

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as DefaultSourceItem
        // Two null lists compare equal, but a null list never equals an empty one.
        return streams == that.streams
    }

    override fun hashCode(): Int {
        return Objects.hash(streams)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(streams)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultSourceItem> = object : Parcelable.Creator<DefaultSourceItem> {
            override fun createFromParcel(source: Parcel): DefaultSourceItem {
                return DefaultSourceItem(source)
            }

            override fun newArray(size: Int): Array<DefaultSourceItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}

package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.MetaData
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import java.util.ArrayList

open class DefaultMetadata : MetaData {
    /** @see MetaData#getTitle()
     */override val title: String
        get() = ""

    /** @see MetaData#getDescription()
     */override val description: String
        get() = ""

    /** @see MetaData#getPosterUrl()
     */override val posterUrl: String
        get() = ""

    /** @see MetaData#getDuration()
     */override val duration: Float
        get() = 0f

    /** @see MetaData#getCues()
     */override val cues: List<Cue>
        get() = ArrayList()

    /** @see MetaData#copyWithCues(List)
     */override fun copyWithCues(cues: List<Cue>): MetaData {
        // There is no state to copy, so the given cues are ignored and this same instance is
        // returned.
        return this
    }

    constructor()

    /**
     * Instantiate a DefaultMetadata object from a Parcel.
     * @param value a Parcel that contains the values of DefaultMetadata fields.
     */
    constructor(value: Parcel) {
        // The marker written by writeToParcel is read and discarded; the object carries no state.
        value.readString()
    }

    /**
     * This object should be described as a Parcelable class.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Needs to be Parcelable. This class implements this method.
     * @param dest The Parcel in which the object should be written.
     * @param flags May be either 0 or PARCELABLE_WRITE_RETURN_VALUE
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A single marker string is written so the Parcel constructor has exactly one string to
        // consume; changing one side without the other misaligns the parcel.
        dest.writeString("eof")
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        // Every DefaultMetadata, including subclasses, is equal to every other, since none holds
        // values.
        if (obj is DefaultMetadata) {
            return true
        }
        return false
    }

    /**
     * Needs to be hashable.
     */
    override fun hashCode(): Int {
        // A fixed hash keeps hashCode consistent with equals treating all instances as equal.
        return 10001
    }

    companion object {
        /**
         * Needs to be parcelable. This object creates a DefaultMetadata from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultMetadata> = object : Parcelable.Creator<DefaultMetadata> {
            override fun createFromParcel(source: Parcel): DefaultMetadata {
                return DefaultMetadata(source)
            }

            override fun newArray(size: Int): Array<DefaultMetadata?> {
                return arrayOfNulls(size)
            }
        }
    }
}

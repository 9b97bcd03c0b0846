/*
 * Holds whether seeking is allowed, a skip offset, a chrome-less flag and a click URL, and moves
 * them across an Android Parcel in the order seek, offset, chrome-less, URL.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable

import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig

open class DefaultInteractionConfig(override val allowSeek: Boolean,
                                    skipOffset: Float,
                                    override val chromeLess: Boolean,
                                    override val clickUrl: String?) : InteractionConfig {

    /**
     * The skipOffset constructor argument is exposed only as allowSkipOffset.
     */
    override val allowSkipOffset: Float = skipOffset

    /**
     * Positional arguments are read left to right, matching writeToParcel; any nonzero byte reads
     * as true.
     */
    constructor(value: Parcel) : this(value.readByte() != 0.toByte(),
                                      value.readFloat(),
                                      value.readByte() != 0.toByte(),
                                      value.readString())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeByte(if (allowSeek) 1.toByte() else 0.toByte())
        writeFloat(allowSkipOffset)
        writeByte(if (chromeLess) 1.toByte() else 0.toByte())
        // A null URL is written and read back as null.
        writeString(clickUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DefaultInteractionConfig> {
            override fun createFromParcel(parcel: Parcel) = DefaultInteractionConfig(parcel)

            override fun newArray(size: Int): Array<DefaultInteractionConfig?> = arrayOfNulls(size)
        }
    }
}

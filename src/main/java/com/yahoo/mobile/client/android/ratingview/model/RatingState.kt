/*
 * Holds the rating record for one target and lets it travel inside Android Parcels. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, called through CREATOR, reads
 * them back in that same order, so both lists must always change together. Enum fields are stored
 * by their ordinal position, not by their id.
 */
package com.yahoo.mobile.client.android.ratingview.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is mutable; only targetId and targetType have no default and must be given.
 */
data class RatingState(
        var applicationId: AppId? = AppId.LIKE,
        var targetId: String,
        var targetType: TargetType,
        var ratingId: String? = null,
        var ratingType: RatingType = RatingType.UNKNOW,
        var count: Int = 0,
        var targetOwnerId: String? = null,
        var deactivated: Boolean? = false,
        var authorId: String? = null,
        var createTs: String? = null,
        var updateTs: String? = null,
        var customFiled1: String? = null,
        var cacheCountUpdateTs: Long = 0L) : Parcelable {

    constructor(source: Parcel) : this(
            source.readValue(Int::class.java.classLoader)?.let { AppId.values()[it as Int] },
            source.readString()?: "",
            TargetType.values()[source.readInt()],
            source.readString() ,
            RatingType.values()[source.readInt()],
            source.readInt(),
            source.readString(),
            source.readValue(Boolean::class.java.classLoader) as Boolean?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readLong()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(applicationId?.ordinal)
        writeString(targetId)
        writeInt(targetType.ordinal)
        writeString(ratingId)
        writeInt(ratingType.ordinal)
        writeInt(count)
        writeString(targetOwnerId)
        // writeValue keeps a null deactivated distinct from false, which writeInt could not.
        writeValue(deactivated)
        writeString(authorId)
        writeString(createTs)
        writeString(updateTs)
        writeString(customFiled1)
        writeLong(cacheCountUpdateTs)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RatingState> = object : Parcelable.Creator<RatingState> {
            override fun createFromParcel(source: Parcel): RatingState = RatingState(source)
            override fun newArray(size: Int): Array<RatingState?> = arrayOfNulls(size)
        }
    }
}

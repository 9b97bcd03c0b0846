/*
 * A setting entry that can be passed through a Parcel: a display name, an optional drawable icon
 * id and an optional list of sub-entry strings. writeToParcel writes name, icon id and sub list in
 * that order, and the parcel constructor, reached through CREATOR, must read them back in the same
 * order.
 */
package com.yahoo.mobile.client.android.abu.everyday.common.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class EverydaySettingItem(
    val name: String,
    @DrawableRes val iconResId: Int? = null,
    val subList: List<String>? = null,
) : Parcelable {

    // A non-positive icon id in the parcel means there is no icon
    constructor(parcel: Parcel) : this(
        parcel.readString()?: "",
        parcel.readInt().takeIf { it > 0 },
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // A null icon is written as 0 so that the reader's positive check turns it back into null.
        parcel.writeInt(iconResId ?: 0)
        parcel.writeStringList(subList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EverydaySettingItem> {
        override fun createFromParcel(parcel: Parcel): EverydaySettingItem {
            return EverydaySettingItem(parcel)
        }

        override fun newArray(size: Int): Array<EverydaySettingItem?> {
            return arrayOfNulls(size)
        }
    }
}

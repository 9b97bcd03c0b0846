package com.yahoo.mobile.client.android.home.everydayplus.model

import android.os.Parcel
import android.os.Parcelable

data class EverydaySettingItem(
        val name: String,
        val subList: List<String>? = null
) : Parcelable {

    /**
     * Field reads must match writeToParcel order: name, then subList. A null name is read back as
     * "".
     */
    constructor(parcel: Parcel) : this(
            name = parcel.readString() ?: "",
            subList = parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeStringList(subList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EverydaySettingItem> {
        override fun createFromParcel(parcel: Parcel): EverydaySettingItem {
            return EverydaySettingItem(parcel)
        }

        /**
         * Entries are left null; the framework fills them while unparcelling an array.
         */
        override fun newArray(size: Int): Array<EverydaySettingItem?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Parcelable setting entry with a name and an optional list of sub-entries, plus extension
 * converters from strings, location data and parcelable arrays.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import android.os.Parcel
import android.os.Parcelable

data class EverydaySettingItem(
        val name: String,
        val subList: List<String>? = null
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them; a null name comes back as an
     * empty string, and a null list stays null.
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

        override fun newArray(size: Int): Array<EverydaySettingItem?> {
            return arrayOfNulls(size)
        }
    }
}

internal fun String.toEverydaySettingItem() = EverydaySettingItem(this)

internal fun Array<String>.toEverydaySettingItemArray(): Array<EverydaySettingItem> = map { it.toEverydaySettingItem() }.toTypedArray()

/**
 * A location without districts gets an empty sub-list rather than null.
 */
internal fun LocationData.toEverydaySettingItem() = EverydaySettingItem(name, district?.map { it.name } ?: mutableListOf())

internal fun List<String>.toEverydaySettingItemArray(): Array<EverydaySettingItem> = map { EverydaySettingItem(it) }.toTypedArray()

/**
 * Throws ClassCastException if any element is not an EverydaySettingItem.
 */
internal fun Array<Parcelable>.toEverydaySettingItemArray(): Array<EverydaySettingItem> = map { it as EverydaySettingItem }.toTypedArray()

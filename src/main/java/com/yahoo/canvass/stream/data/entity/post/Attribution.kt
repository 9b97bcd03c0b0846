/*
 * A Parcelable name-and-source pair that Gson fills by JSON key; either value stays null when
 * missing.
 */
package com.yahoo.canvass.stream.data.entity.post

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Attribution(
    @field:SerializedName("name")
    var name: String? = null,
    @field:SerializedName("source")
    var source: String? = null
) : Parcelable

package com.yahoo.canvass.stream.data.entity.post

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Both fields are non-null Kotlin types.
 */
@Parcelize
data class Mention(@SerializedName("guid") val guid: String,
              @SerializedName("nickname") val nickname: String) : Parcelable {
    /** The text shown after the "@" of a mention: the nickname. */
    val label: String? get() = nickname
}

/*
 * A Parcelable image variant holding its URL, pixel height, pixel width and lookup tag.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageResolution(
    val url: String,
    val height: Int,
    val width: Int,
    val tag: String,
) : Parcelable

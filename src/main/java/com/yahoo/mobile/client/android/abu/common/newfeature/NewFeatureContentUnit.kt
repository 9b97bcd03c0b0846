/*
 * Parcelable description of one displayed item; link defaults to an empty string, while
 * lottieFileName defaults to null.
 */
package com.yahoo.mobile.client.android.abu.common.newfeature

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewFeatureContentUnit(
    val id: String,
    val title: String,
    @DrawableRes val drawableId: Int,
    val link: String? = "",
    val i13nSlk: String,
    val lottieFileName: String? = null
) : Parcelable

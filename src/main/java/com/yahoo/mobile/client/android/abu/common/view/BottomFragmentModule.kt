package com.yahoo.mobile.client.android.abu.common.view

import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * What a [BottomFragment] panel shows: its description and button text, an icon given by resource
 * or URL, and an optional background image (with its width:height ratio) and colours. It travels
 * in the fragment's arguments.
 */
@Parcelize
data class BottomFragmentModule(
    val descriptionText: String,
    val buttonText: String,
    val descriptionMaxLines: Int,
    @DrawableRes val iconResId: Int,
    val iconImageUrl: String? = null,
    val backgroundImageUrl: String? = null,
    val backgroundImageRatio: String? = null,
    @ColorRes val descTextColor: Int? = null,
    @ColorRes val backgroundColor: Int? = null,
    @ColorRes val closeIconTint: Int? = null
) : Parcelable

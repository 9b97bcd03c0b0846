package com.yahoo.mobile.client.android.oldpilot.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * [OnBoardingItem] that display a image as the cover photo
 *
 * @property coverRes    the on boarding image res id
 */

data class ImageItem(
    @StringRes
    override val titleRes: Int,
    @StringRes
    override val descriptionRes: Int,
    override val actionScreenName: String,
    @DrawableRes
    val coverRes: Int
) : OnBoardingItem

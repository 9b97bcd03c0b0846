package com.yahoo.mobile.client.android.oldpilot.onboarding

import androidx.annotation.StringRes

/**
 * [OnBoardingItem] that display a lottie animation as the cover photo
 *
 * @property lottieFile                  the name of the lottie files
 * @property lottieImagesAssetsFolder    the folder of the lottie animation's corresponding image assets
 */

data class LottieItem(
    @StringRes
    override val titleRes: Int,
    @StringRes
    override val descriptionRes: Int,
    val lottieFile: String,
    val lottieImagesAssetsFolder: String,
    override val actionScreenName: String
) : OnBoardingItem

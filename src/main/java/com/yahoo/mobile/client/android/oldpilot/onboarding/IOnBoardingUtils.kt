/*
 * Contract supplying onboarding pages, the onboarding preferences and an intent for when
 * onboarding finishes, plus string keys for item fields.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

import android.content.Context
import android.content.Intent

interface IOnBoardingUtils {
    /**
     * Nullable, so an implementation may launch nothing after onboarding.
     */
    fun getOnboardingFinishedIntent(context: Context): Intent?

    fun getOnBoardingItems(): List<OnBoardingItem>

    fun getPreferences(context: Context): OnboardingPreferences

    companion object {
        const val KEY_TITLE_RES = "title_res"
        const val KEY_DESCRIPTION_RES = "description_res"
        const val KEY_LOTTIE_FILE = "lottie_file"
        const val KEY_LOTTIE_IMAGES_ASSETS_FOLDER = "lottie_images_assets_folder"
        const val KEY_COVER_RES = "image_res"
    }
}

package com.quatador.mobile.ads.adFeedback.presentation.config

import android.content.Context
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import com.quatador.mobile.ads.adFeedback.presentation.composables.snackbar_toast.AdFeedbackSnackbarVisuals
import com.quatador.mobile.ads.adFeedback.presentation.defaults.AdFeedbackToastDefaults

/**
 * Configuration for ad feedback toast/snackbar visuals.
 *
 * Holds the snackbar visuals for each feedback outcome and an optional app-side toast.
 */
data class AdFeedbackToastConfig(
    /**
     * Custom snackbar visuals to be displayed when user provides positive feedback.
     */
    val positiveFeedbackToastVisuals: AdFeedbackSnackbarVisuals,

    /**
     * Custom snackbar visuals to be displayed when user provides negative feedback.
     */
    val negativeFeedbackToastVisuals: AdFeedbackSnackbarVisuals,

    /**
     * Custom snackbar visuals to be displayed when user submits final review.
     */
    val finalReviewFeedbackToastVisuals: AdFeedbackSnackbarVisuals,

    /**
     * Custom snackbar visuals to be displayed when user dismisses the ad.
     */
    val adDismissedToastVisuals: AdFeedbackSnackbarVisuals,

    /**
     * Custom snackbar visuals to be displayed when an error occurs during feedback submission.
     */
    val errorFeedbackToastVisuals: AdFeedbackSnackbarVisuals,

    /**
     * Composable to show app-side toast or snackbar. Optional.
     */
    val appSideToast: (@Composable (SnackbarData) -> Unit)? = null
) {
    /**
     * The factory passes the five defaults by position, so their order must match the
     * constructor's parameters: positive, negative, final review, ad dismissed, then error. All
     * five share the type AdFeedbackSnackbarVisuals, so a swapped pair still compiles and shows
     * the wrong snackbar for an outcome; named arguments would guard against that. appSideToast is
     * left at its null default. Each default is built once from the given context when the config
     * is created, so a config built from a different context needs a new call.
     */
    companion object {
        /**
         * Creates a default AdFeedbackToastConfig using the provided context.
         *
         * @param context The context passed to the default snackbar visuals
         * @return An AdFeedbackToastConfig built from [AdFeedbackToastDefaults], without an app-side toast
         */
        fun getDefaultAdFeedbackToastConfig(context: Context) = AdFeedbackToastConfig(
            AdFeedbackToastDefaults.getPositiveFeedbackSnackbarVisualsDefault(context),
            AdFeedbackToastDefaults.getNegativeFeedbackSnackbarVisualsDefault(context),
            AdFeedbackToastDefaults.getFinalReviewFeedbackSnackbarVisualsDefault(context),
            AdFeedbackToastDefaults.getAdDismissedSnackbarVisualsDefault(context),
            AdFeedbackToastDefaults.getFeedbackErrorSnackbarVisualsDefault(context)
        )
    }
}

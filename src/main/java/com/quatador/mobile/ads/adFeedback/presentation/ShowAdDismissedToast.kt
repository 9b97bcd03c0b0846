/*
 * Shows the ad-dismissed snackbar using the config's visuals and suspends until it closes.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackToastConfig

internal suspend fun showAdDismissedToast(
    snackbarHostState: SnackbarHostState,
    toastConfig: AdFeedbackToastConfig,
    adFeedbackViewModel: AdFeedbackViewModel
) {
    val result = snackbarHostState.showSnackbar(toastConfig.adDismissedToastVisuals)
    when (result) {
        // A timeout or swipe gives Dismissed, which finishes the feedback flow; tapping the
        // snackbar's action leaves the flow open.
        SnackbarResult.Dismissed -> adFeedbackViewModel.finishAdFeedback()
        else -> {
            // action performed, do nothing
        }
    }
}

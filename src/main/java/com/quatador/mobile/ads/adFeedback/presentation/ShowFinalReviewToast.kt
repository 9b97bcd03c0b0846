/*
 * Shows the final review snackbar from the config's visuals, suspending until it is dismissed or
 * its action is tapped.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackToastConfig

internal suspend fun showFinalReviewToast(
    snackbarHostState: SnackbarHostState,
    toastConfig: AdFeedbackToastConfig,
    adFeedbackViewModel: AdFeedbackViewModel
) {
    val result = snackbarHostState.showSnackbar(toastConfig.finalReviewFeedbackToastVisuals)
    when (result) {
        // Dismissed ends the feedback flow through the view model; an action tap leaves it
        // running.
        SnackbarResult.Dismissed -> adFeedbackViewModel.finishAdFeedback()
        else -> {
            // action performed, do nothing
        }
    }
}

/*
 * Shows the error snackbar from the config's errorFeedbackToastVisuals and suspends the calling
 * coroutine until the snackbar leaves the screen.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackToastConfig

internal suspend fun showErrorFeedbackToast(
    snackbarHostState: SnackbarHostState,
    toastConfig: AdFeedbackToastConfig,
    adFeedbackViewModel: AdFeedbackViewModel
) {
    val result = snackbarHostState.showSnackbar(toastConfig.errorFeedbackToastVisuals)
    when (result) {
        // Only Dismissed finishes the feedback flow; ActionPerformed falls through to the empty
        // branch.
        SnackbarResult.Dismissed -> adFeedbackViewModel.finishAdFeedback()
        else -> {
            // action performed, do nothing
        }
    }
}

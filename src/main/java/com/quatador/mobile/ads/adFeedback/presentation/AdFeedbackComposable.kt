package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult

import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackToastConfig
import com.quatador.mobile.ads.adFeedback.utils.SMAdEvents

/**
 * Runs the dismiss callback from a coroutine.
 * */
private suspend inline fun invokeOnDismiss(onDismiss: () -> Unit) {
    onDismiss()
}

/**
 * Shows the positive feedback toast and finishes the ad feedback once it is dismissed.
 * */
internal suspend fun showPositiveFeedbackSnackbar(
    snackbarHostState: SnackbarHostState,
    toastConfig: AdFeedbackToastConfig,
    adFeedbackViewModel: AdFeedbackViewModel,
) {
    // showSnackbar suspends until the toast leaves the screen, so this runs only after the user
    // has seen it.
    when (snackbarHostState
        .showSnackbar(
            visuals = toastConfig.positiveFeedbackToastVisuals
        )) {
        // Only a dismissal finishes the flow. Any other result leaves the state unchanged.
        SnackbarResult.Dismissed -> {
            adFeedbackViewModel.finishAdFeedback()
        }

        else     -> Unit
    }
}

/**
 * Shows the negative feedback toast. Its action opens the negative feedback menu,
 * dismissing it finishes the ad feedback.
 * */
internal suspend fun showNegativeFeedbackSnackbar(
    snackbarHostState: SnackbarHostState,
    toastConfig: AdFeedbackToastConfig,
    adFeedbackViewModel: AdFeedbackViewModel
) {
    when (snackbarHostState
        .showSnackbar(
            visuals = toastConfig.negativeFeedbackToastVisuals
        )) {
        // Tapping the toast action opens the menu instead of finishing, so the flow goes on to the
        // reason selection.
        SnackbarResult.ActionPerformed -> {
            adFeedbackViewModel.showWhyDislikeAdFeedbackMenu()
            adFeedbackViewModel.logAdFeedbackEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK)
        }

        SnackbarResult.Dismissed       -> {
            adFeedbackViewModel.finishAdFeedback()
        }

        else                           -> Unit
    }
}

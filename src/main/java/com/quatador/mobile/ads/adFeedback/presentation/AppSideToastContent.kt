/*
 * Draws a feedback snackbar with the host's appSideToast composable from the config. When
 * appSideToast is null, the module's own FeedbackSnackbarToast is drawn instead.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import com.quatador.mobile.ads.adFeedback.presentation.composables.snackbar_toast.FeedbackSnackbarToast
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackToastConfig

internal class AppSideToastContent(private val toastConfig: AdFeedbackToastConfig) {

    @Composable
    operator fun invoke(snackbarData: SnackbarData) {
        toastConfig.appSideToast?.invoke(snackbarData) ?: FeedbackSnackbarToast(snackbarData)
    }
}

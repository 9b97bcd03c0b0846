package com.quatador.mobile.ads.adFeedback.presentation.composables.snackbar_toast

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
import com.quatador.mobile.ads.adFeedback.utils.IconResource

/**
 * Snackbar visuals of the ad feedback toasts: the message and action of [SnackbarVisuals] plus an
 * optional icon, a sub header and whether the toast reports an error.
 */
data class AdFeedbackSnackbarVisuals(
    override val message: String,
    override val actionLabel: String? = null,
    override val withDismissAction: Boolean = false,
    override val duration: SnackbarDuration = SnackbarDuration.Short,
    val icon: IconResource? = null,
    val subHeader: String? = null,
    val isError: Boolean = false
) : SnackbarVisuals

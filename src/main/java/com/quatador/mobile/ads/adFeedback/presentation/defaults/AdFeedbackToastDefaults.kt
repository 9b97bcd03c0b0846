/*
 * Builds the snackbar content shown after ad feedback actions. Each function resolves its strings
 * from the passed Context at call time and returns a new AdFeedbackSnackbarVisuals. All five use a
 * long duration and no dismiss action, and differ only in message, icon, error flag and
 * sub-header.
 */
package com.quatador.mobile.ads.adFeedback.presentation.defaults

import android.content.Context

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.SnackbarDuration

import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.presentation.composables.snackbar_toast.AdFeedbackSnackbarVisuals
import com.quatador.mobile.ads.adFeedback.utils.IconResource

/**
 * Holds no state, so the builders can be called from anywhere that has a Context, and each call
 * yields an independent visuals object.
 */
object AdFeedbackToastDefaults {

    /**
     * Uses the same check-circle vector icon as the positive and negative feedback confirmations.
     */
    fun getAdDismissedSnackbarVisualsDefault(context: Context): AdFeedbackSnackbarVisuals =
        AdFeedbackSnackbarVisuals(
            message = context.getString(R.string.ad_dismissed),
            duration = SnackbarDuration.Long,
            withDismissAction = false,
            icon = IconResource.fromImageVector(Icons.Outlined.CheckCircle)
        )

    /**
     * The only builder that sets isError and takes its icon from a drawable resource instead of an
     * ImageVector, so the snackbar can be styled apart from the confirmations.
     */
    fun getFeedbackErrorSnackbarVisualsDefault(context: Context): AdFeedbackSnackbarVisuals =
        AdFeedbackSnackbarVisuals(
            message = context.getString(R.string.fb_ad_generic_failure_message),
            duration = SnackbarDuration.Long,
            withDismissAction = false,
            icon = IconResource.fromDrawableResource(R.drawable.ic_error_icon),
            isError = true
        )

    /**
     * Shares the thanks message string with the positive feedback builder; the extra sub-header
     * resolved from a second string is what sets the two apart.
     */
    fun getFinalReviewFeedbackSnackbarVisualsDefault(context: Context): AdFeedbackSnackbarVisuals =
        AdFeedbackSnackbarVisuals(
            message = context.getString(R.string.fb_ad_feedback_thanks),
            duration = SnackbarDuration.Long,
            withDismissAction = false,
            icon = IconResource.fromImageVector(Icons.Outlined.CheckCircle),
            subHeader = context.getString(R.string.fb_ad_feedback_message)
        )

    fun getNegativeFeedbackSnackbarVisualsDefault(context: Context): AdFeedbackSnackbarVisuals =
        AdFeedbackSnackbarVisuals(
            message = context.getString(R.string.fb_ad_hidden),
            duration = SnackbarDuration.Long,
            withDismissAction = false,
            icon = IconResource.fromImageVector(Icons.Outlined.CheckCircle)
        )

    /**
     * Identical to the final review visuals except that no sub-header is passed, so only the
     * single thanks line is shown.
     */
    fun getPositiveFeedbackSnackbarVisualsDefault(context: Context): AdFeedbackSnackbarVisuals =
        AdFeedbackSnackbarVisuals(
            message = context.getString(R.string.fb_ad_feedback_thanks),
            duration = SnackbarDuration.Long,
            withDismissAction = false,
            icon = IconResource.fromImageVector(Icons.Outlined.CheckCircle)
        )
}

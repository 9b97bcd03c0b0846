/*
 * Draws the Material close glyph with a localized content description, which accessibility
 * services can read; it takes no parameters and adds no click handling.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.feedback_menu

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.quatador.mobile.ads.adFeedback.R

/**
 * Close icon shown in the ad feedback header menu sheet
 */
@Composable
fun AdFeedbackHeaderMenuSheetCloseIcon() {
    // No tint is passed, so the icon takes its color from the surrounding LocalContentColor.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(id = R.string.close_btn)
    )
}

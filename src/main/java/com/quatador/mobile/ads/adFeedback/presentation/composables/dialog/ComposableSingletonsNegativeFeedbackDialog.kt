/*
 * Holds three composable content lambdas for a negative ad feedback dialog: a close icon and a
 * subtitle, both tinted with the header text color read from LocalAdFeedbackColors, and a white
 * send-button label. Each lambda is created once and kept in a property, so callers pass the same
 * instance.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalAdFeedbackColors

/**
 * The properties are vars, so assigning one changes what every later caller composes. Their
 * strings are read through stringResource during composition, so they follow the current
 * resources.
 */
internal object ComposableSingletonsNegativeFeedbackDialog {
  // Close icon shown in the dialog header
  internal var `lambda-1`: @Composable
      (() -> Unit) = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(R.string.close_btn),
        tint = LocalAdFeedbackColors.current.feedbackHeaderTextColor
    )
  }

  // Subtitle asking why the ad was disliked
  internal var `lambda-2`: @Composable
      (() -> Unit) = {
    Text(
        text = stringResource(R.string.fb_why_dislike_ad),
        modifier = Modifier.alpha(0.8f),
        color = LocalAdFeedbackColors.current.feedbackHeaderTextColor,
        fontSize = 14.sp
    )
  }

  // Label of the send button
  internal var `lambda-3`: @Composable
      (RowScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.fb_button_label_send),
        color = Color.White
    )
  }
}

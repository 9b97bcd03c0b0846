package com.quatador.mobile.ads.adFeedback.presentation.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.quatador.mobile.ads.adFeedback.AdFeedback
import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.presentation.theme.onDarkAdFeedbackColors
import com.quatador.mobile.ads.adFeedback.presentation.theme.onLightAdFeedbackColors

/**
 * Shows the UI to indicate it has been hidden to the user
 */
@Preview
@Composable
fun AdFeedbackHiddenComposable() {
    // The text color is chosen from the feedback theme by AdFeedback.isDarkMode rather than the
    // Compose theme, so the hidden message matches the rest of the feedback UI. Being a
    // no-argument preview composable, it always shows the same fixed string with 16dp horizontal
    // and 8dp vertical padding.
    Box(
        modifier =
            Modifier
                .fillMaxWidth(),
    ) {
        // simple text view of just the ad hidden text
        Text(
            text = stringResource(R.string.fb_ad_hidden),
            modifier =
                Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            color =
                if (AdFeedback.isDarkMode) {
                    // Dark mode (light text)
                    onDarkAdFeedbackColors.feedbackOptionTextColor
                } else {
                    // Light mode (dark text)
                    onLightAdFeedbackColors.feedbackOptionTextColor
                },
            fontWeight = FontWeight.Bold,
        )
    }
}

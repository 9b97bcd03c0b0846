/*
 * Renders a heading for the feedback UI as a Text inside a Box laid out by headerModifier. A null
 * color or weight falls back to the theme's header text color or to bold. An unspecified font size
 * leaves the size to the Text's style default.
 */
package com.quatador.mobile.ads.adFeedback.presentation.items

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

import com.quatador.mobile.ads.adFeedback.presentation.defaults.AdFeedbackComposableDefaults
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalAdFeedbackColors

/**
 * headerModifier defaults to the shared header modifier built on an empty Modifier; passing a
 * custom one replaces that default rather than adding to it.
 */
data class AdFeedbackComposableHeading(
    var headingText: String,
    var headingTextColor: Color? = null,
    var headingTextWeight: FontWeight? = null,
    var textFontSize: TextUnit = TextUnit.Unspecified,
    var headerModifier: Modifier = AdFeedbackComposableDefaults.adFeedbackHeaderDefaultModifier(Modifier)
) : AdFeedbackComposableItem() {

    override fun getComposable(onClick: () -> Unit): @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = headerModifier
        ) {
            // The Box aligns content to TopStart, but this Text overrides it with CenterStart, so
            // the text stays vertically centered when the Box is taller than it.
            Text(
                text = headingText,
                modifier = Modifier.align(Alignment.CenterStart),
                color = headingTextColor ?: LocalAdFeedbackColors.current.feedbackHeaderTextColor,
                fontSize = textFontSize,
                fontWeight = headingTextWeight ?: FontWeight.Bold
            )
        }
    }
}

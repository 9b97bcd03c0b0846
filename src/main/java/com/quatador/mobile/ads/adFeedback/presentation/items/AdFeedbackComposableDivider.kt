/*
 * Wraps a Material 3 HorizontalDivider as a feedback item whose color falls back to the theme's
 * divider color when none is given.
 */
package com.quatador.mobile.ads.adFeedback.presentation.items

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalAdFeedbackColors

data class AdFeedbackComposableDivider(
    var dividerModifier: Modifier = Modifier,
    var dividerColor: Color? = null
) : AdFeedbackComposableItem() {

    /**
     * The fallback color is read from LocalAdFeedbackColors inside the returned lambda, so it
     * resolves where the composable is invoked, not when getComposable is called.
     */
    override fun getComposable(onClick: () -> Unit): @Composable () -> Unit = {
        HorizontalDivider(
            modifier = dividerModifier,
            color = dividerColor ?: LocalAdFeedbackColors.current.feedbackDividerColor
        )
    }
}

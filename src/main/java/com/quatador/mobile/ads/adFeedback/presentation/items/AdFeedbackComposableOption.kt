package com.quatador.mobile.ads.adFeedback.presentation.items

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.quatador.mobile.ads.adFeedback.presentation.composables.feedback_menu.AdFeedbackOptionComposable
import com.quatador.mobile.ads.adFeedback.presentation.defaults.AdFeedbackComposableDefaults
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType

/**
 * [AdFeedbackComposableOption] represents an option item in the feedback menu.
 * It contains the texts, styling, icons, modifiers and listeners of that item.
 *
 * @property optionText the text to be displayed as the feedback option
 * @property startIcon the icon resource to be shown at the start of the option row
 * @property feedbackOptionType the type of the feedback option item
 * @property invokeDefaultCallback a flag to invoke the default callback when the item is selected
 * @property onItemSelected a callback to be invoked when the item is selected
 * It receives a [Context], and the user selected [FeedbackType]
 * @property fontWeight the font weight of the option text
 * @property fontSize the font size of the option text
 * @property optionRowModifier the modifier to be applied to the option row
 * @property iconModifier the modifier to be applied to the icon
 * @property iconTint the color of the icon
 * @property textModifier the modifier to be applied to the option text
 */
data class AdFeedbackComposableOption(
    var optionText: String,
    var fontSize: TextUnit? = null,
    var fontWeight: FontWeight? = null,
    @DrawableRes var startIcon: Int?,
    var optionRowModifier: Modifier = AdFeedbackComposableDefaults.adFeedbackOptionDefaultModifier(),
    var iconModifier: Modifier = Modifier.size(24.dp),
    var iconTint: Color? = null,
    var textModifier: Modifier = AdFeedbackComposableDefaults.adFeedbackOptionTextDefaultModifier(),
    var feedbackOptionType: FeedbackType = FeedbackType.UNKNOWN,
    var invokeDefaultCallback: Boolean = true,
    override var onItemSelected: (Context, FeedbackType) -> Unit = { _, _ -> },
) : AdFeedbackComposableItem() {

    // The returned lambda reads the mutable properties when it runs, not when getComposable is
    // called, so later changes to this option show up on the next composition.
    override fun getComposable(onClick: () -> Unit): @Composable () -> Unit {
        return {
            // Resolved inside the composable because LocalContentColor can only be read during
            // composition; a null iconTint therefore follows the surrounding content color.
            val finalIconTint = iconTint ?: LocalContentColor.current
            // The row click only runs onClick; onItemSelected and invokeDefaultCallback are never
            // read here, so whoever supplies onClick decides whether either runs.
            AdFeedbackOptionComposable(
                modifier = optionRowModifier.clickable { onClick() },
                iconModifier = iconModifier,
                textModifier = textModifier,
                startIcon = startIcon,
                iconTint = finalIconTint,
                optionText = optionText,
                fontSize = fontSize,
                fontWeight = fontWeight,
            )
        }
    }
}

package com.quatador.mobile.ads.adFeedback.presentation.composables.feedback_menu

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.quatador.mobile.ads.adFeedback.R

/**
 * Ad feedback option row: an optional icon followed by the option text
 * @param modifier Modifier for the option
 * @param iconModifier Modifier for the icon
 * @param iconTint Tint color for the icon
 * @param textModifier Modifier for the text
 * @param startIcon Drawable resource for the icon
 * @param optionText Text for the option
 * @param fontSize Font size for the text
 * @param fontWeight Font weight for the text
 */
@Composable
@Preview
fun AdFeedbackOptionComposable(
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    iconTint: Color = LocalContentColor.current,
    textModifier: Modifier = Modifier,
    @DrawableRes startIcon: Int? = R.drawable.advertise_with_us_icon,
    optionText: String = "I like this ad",
    fontSize: TextUnit? = null,
    fontWeight: FontWeight? = null
) {
    // Centering vertically keeps the icon and the text aligned on one axis when their heights
    // differ, for example with a larger fontSize.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null startIcon leaves the icon out entirely, so the text starts at the row's start
        // edge.
        startIcon?.let {
            Icon(
                painter = painterResource(it),
                contentDescription = null,
                modifier = iconModifier,
                tint = iconTint
            )
        }

        // Null size or weight means no override: the size comes from the sixteen_sp dimension,
        // whose number is reused as sp (a value of 16 gives 16.sp), and the weight falls back to
        // Bold.
        Text(
            text = optionText,
            modifier = textModifier,
            fontSize = fontSize ?: with(LocalDensity.current) { dimensionResource(id = R.dimen.sixteen_sp).toSp() },
            fontWeight = fontWeight ?: FontWeight.Bold
        )
    }
}

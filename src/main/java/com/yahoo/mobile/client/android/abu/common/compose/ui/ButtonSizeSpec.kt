/*
 * Fixed size presets for buttons. Each object sets a height, font size, line height and horizontal
 * padding, and none overrides the Medium weight. Font size and line height are Dp values, not sp.
 * Because the class is sealed, a when over it must cover every preset.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class ButtonSizeSpec(
    val buttonHeight: Dp,
    val fontSize: Dp,
    val lineHeight: Dp,
    val horizontalPadding: Dp,
    val fontWeight: FontWeight = FontWeight.Medium,
) {

    data object Large : ButtonSizeSpec(
        buttonHeight = 44.dp,
        fontSize = 18.dp,
        lineHeight = 24.dp,
        horizontalPadding = 32.dp
    )

    data object Medium : ButtonSizeSpec(
        buttonHeight = 36.dp,
        fontSize = 16.dp,
        lineHeight = 24.dp,
        horizontalPadding = 24.dp
    )

    data object Small : ButtonSizeSpec(
        buttonHeight = 28.dp,
        fontSize = 14.dp,
        lineHeight = 20.dp,
        horizontalPadding = 16.dp
    )

    data object XSmall : ButtonSizeSpec(
        buttonHeight = 24.dp,
        fontSize = 14.dp,
        lineHeight = 20.dp,
        horizontalPadding = 12.dp
    )

    /**
     * Using this preset raises a deprecation warning. At 32 dp high it sits between Small and
     * Medium.
     */
    @Deprecated("This small size is deprecated, please refer to new spec: https://design.example/button-spec")
    data object OldSmall : ButtonSizeSpec(
        buttonHeight = 32.dp,
        fontSize = 14.dp,
        lineHeight = 20.dp,
        horizontalPadding = 24.dp
    )

}

/*
 * Fixed size presets for buttons, each setting height, font size, line height and horizontal
 * padding; no preset overrides fontWeight, so all are SemiBold.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Being sealed, these five objects are the only sizes, so a when over ButtonSizeSpec can cover
 * every case without an else branch.
 */
sealed class ButtonSizeSpec(
    val buttonHeight: Dp,
    val fontSize: Dp,
    val lineHeight: Dp,
    val horizontalPadding: Dp, // between content and the edge of button
    val fontWeight: FontWeight = FontWeight.SemiBold,
) {
    /**
     * Medium is the size ButtonSpec uses by default.
     */
    object Medium : ButtonSizeSpec(
        buttonHeight = 36.dp,
        fontSize = 16.dp,
        lineHeight = 24.dp,
        horizontalPadding = 24.dp,
    )

    object Large : ButtonSizeSpec(
        buttonHeight = 44.dp,
        fontSize = 18.dp,
        lineHeight = 24.dp,
        horizontalPadding = 32.dp,
    )

    object Small : ButtonSizeSpec(
        buttonHeight = 32.dp,
        fontSize = 14.dp,
        lineHeight = 20.dp,
        horizontalPadding = 24.dp,
    )

    /**
     * From Large down to XXSmall, height drops 44, 36, 32, 28, 24 dp, while the three smallest
     * share 14 dp text on a 20 dp line.
     */
    object XSmall : ButtonSizeSpec(
        buttonHeight = 28.dp,
        fontSize = 14.dp,
        lineHeight = 20.dp,
        horizontalPadding = 16.dp,
    )

    object XXSmall : ButtonSizeSpec(
        buttonHeight = 24.dp,
        fontSize = 14.dp,
        lineHeight = 20.dp,
        horizontalPadding = 12.dp,
    )
}

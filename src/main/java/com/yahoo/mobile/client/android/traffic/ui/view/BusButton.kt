/*
 * Draws a pill-shaped Compose button in one of three styles, chosen by the ButtonType in a
 * ButtonSpec. BusButton reads the spec and gets its colours from parseButtonColor, which maps each
 * type to LocalBusColor entries. It then branches on the type to a Material Button, OutlinedButton
 * or TextButton, all sharing one shape, height and horizontal padding. Labels are drawn by
 * ButtonContentText, whose Dp font metrics become sp through the current density. Only the Primary
 * branch can add an 18dp loader, before or after the label. All of this reads LocalBusColor, so it
 * must run where that local is provided, as under BusTheme.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor

@Composable
fun BusButton(
    modifier: Modifier = Modifier,
    text: String,
    spec: ButtonSpec = ButtonSpec(ButtonType.Primary(), ButtonSizeSpec.Medium, true),
    onClick: () -> Unit = {}
) {
    val buttonType = spec.buttonType
    val size = spec.size
    val enable = spec.enable
    val colors = buttonType.parseButtonColor()
    // A 100 percent corner size gives fully rounded, pill-shaped ends whatever height the size
    // spec sets.
    val roundedCorner = MaterialTheme.shapes.small.copy(CornerSize(percent = 100))
    val buttonModifier = modifier.height(size.buttonHeight)
    val contentPadding = PaddingValues(horizontal = size.horizontalPadding)
    when (buttonType) {
        is ButtonType.Primary -> Button(
            onClick = { onClick() },
            modifier = buttonModifier,
            enabled = enable,
            shape = roundedCorner,
            colors = colors,
            contentPadding = contentPadding
        ) {
            // The tint comes from the resolved colours for the current enabled state, so loader
            // and label switch together when disabled; only this branch passes a loading state.
            ButtonContentWithLoading(
                text,
                size,
                colors.contentColor(enable).value,
                buttonType.loadingState
            )
        }

        is ButtonType.Secondary -> {
            // The border colour is picked here by enabled state because the outlined colours
            // returned by parseButtonColor only set text colours.
            val border = if (enable) {
                BorderStroke(
                    2.dp,
                    LocalBusColor.current.secondary_button_1_text_active
                )
            } else {
                BorderStroke(
                    2.dp,
                    LocalBusColor.current.secondary_button_1_border_disabled
                )
            }
            OutlinedButton(
                onClick = { onClick() },
                modifier = buttonModifier,
                enabled = enable,
                shape = roundedCorner,
                border = border,
                colors = colors,
                contentPadding = contentPadding
            ) {
                ButtonContentText(
                    text,
                    size
                )
            }
        }

        is ButtonType.Text -> TextButton(
            onClick = onClick,
            modifier = buttonModifier,
            enabled = enable,
            shape = roundedCorner,
            colors = colors,
            contentPadding = contentPadding,
        ) {
            // No loading state is passed, so the Text style always shows just its label.
            ButtonContentWithLoading(
                text,
                size,
                colors.contentColor(enable).value
            )
        }
    }
}

/**
 * Draws an 18 by 18 dp loader, tinted with the primary text colour unless a colour is given.
 */
@Composable
private fun Loading(
    color: Color = LocalBusColor.current.primary_button_text_active
) {
    BusLoader(
        modifier = Modifier
            .wrapContentSize()
            .height(18.dp)
            .width(18.dp), color = color
    )
}

@Composable
private fun ButtonContentWithLoading(
    text: String,
    spec: ButtonSizeSpec,
    color: Color,
    loadingState: ButtonLoadingState? = null
) {
    // A null state skips the Row and draws the bare label.
    if (loadingState != null) {
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // LoadingStart puts the loader and a 4dp gap before the label, LoadingEnd puts them
            // after it, and any other non-null state leaves only the label inside the row.
            if (loadingState == ButtonLoadingState.LoadingStart) {
                Loading(color)
                Spacer(modifier = Modifier.width(4.dp))
            }
            ButtonContentText(text, spec)
            if (loadingState == ButtonLoadingState.LoadingEnd) {
                Spacer(modifier = Modifier.width(4.dp))
                Loading(color)
            }
        }
    } else {
        ButtonContentText(text, spec)
    }
}

@Composable
private fun ButtonContentText(text: String, spec: ButtonSizeSpec) {
    // One line at most keeps long labels within the fixed button height instead of wrapping.
    Text(
        text = text,
        modifier = Modifier,
        fontSize = spec.fontSize.toSp(),
        fontWeight = spec.fontWeight,
        textAlign = TextAlign.Center,
        lineHeight = spec.lineHeight.toSp(),
        maxLines = 1
    )
}

/**
 * Maps each ButtonType to ButtonColors taken from LocalBusColor, with separate enabled and
 * disabled entries.
 */
@Composable
private fun ButtonType.parseButtonColor(): ButtonColors {
    val busColor = LocalBusColor.current
    return when (this) {
        is ButtonType.Primary -> {
            ButtonDefaults.buttonColors(
                backgroundColor = busColor.primary_button_bg_active,
                contentColor = busColor.primary_button_text_active,
                disabledBackgroundColor = busColor.primary_button_bg_disabled,
                disabledContentColor = busColor.primary_button_text_disabled
            )
        }

        is ButtonType.Secondary -> {
            // The background keeps the outlined default; only text colours are themed here.
            ButtonDefaults.outlinedButtonColors(
                contentColor = busColor.secondary_button_1_text_active,
                disabledContentColor = busColor.secondary_button_1_text_disabled
            )
        }

        is ButtonType.Text -> {
            // Transparent backgrounds in both states leave just the themed text visible.
            ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent,
                contentColor = busColor.secondary_button_1_text_active,
                disabledBackgroundColor = Color.Transparent,
                disabledContentColor = busColor.secondary_button_1_text_disabled
            )
        }
    }

}

// Converts a Dp value to sp using the current screen density
@Composable
private fun Dp.toSp(): TextUnit {
    val density = LocalDensity.current
    // Inside with(density), toSp resolves to Density's own Dp conversion, not this function, so
    // there is no recursion. The result is the dp value divided by fontScale: 14.dp gives 14.sp at
    // fontScale 1.0 and 7.sp at 2.0.
    return with(density) { this@toSp.toSp() }
}

@Preview
@Composable
fun BusButtonPreview() {
    BusTheme {
        // The long label lets the preview show how single-line text behaves in a button.
        BusButton(text = "Find Bike CoolCoolCoolCoolCoolCoolCoolCoolCool")
    }
}

/*
 * Draws a pill-shaped Material button whose variant comes from the ButtonType in a ButtonSpec:
 * Primary becomes a filled Button, Secondary becomes an OutlinedButton with a 2 dp border, and
 * Text becomes a TextButton. Every variant takes its height and horizontal padding from the
 * ButtonSizeSpec. It gets its colors from parseButtonColor, which reads the SuperTheme palette.
 * The label is a single-line, centered Text whose Dp font size and line height are turned into sp
 * with the current density. ButtonContentWithLoading can put an 18 dp spinner before or after that
 * label.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.material.CircularProgressIndicator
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

import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperColors
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme

@Composable
fun CommonButton(
    modifier: Modifier = Modifier,
    text: String,
    spec: ButtonSpec = ButtonSpec(ButtonType.Primary(), ButtonSizeSpec.Medium, true),
    function: () -> Unit = { },
) {
    val buttonType = spec.buttonType
    val size = spec.size
    val enable = spec.enable
    // The colors are resolved before branching, so the spinner tint passed below comes from the
    // same ButtonColors that the button itself uses.
    val buttonColor: ButtonColors = parseButtonColor(buttonType)
    // A 100 percent corner size gives fully rounded pill ends, whatever height the size spec sets.
    val buttonShape = MaterialTheme.shapes.small.copy(all = CornerSize(percent = 100))
    when (buttonType) {
        is ButtonType.Primary -> {
            Button(
                onClick = { function() },
                modifier = modifier.height(size.buttonHeight),
                enabled = enable,
                shape = buttonShape,
                colors = buttonColor,
                contentPadding = PaddingValues(
                    horizontal = size.horizontalPadding
                )
            ) {
                // Only Primary forwards buttonType.loadingState. contentColor(enable).value gives
                // the spinner the active or disabled label color, matching the button's enabled
                // flag.
                ButtonContentWithLoading(
                    text = text,
                    spec = size,
                    color = buttonColor.contentColor(enable).value,
                    state = buttonType.loadingState,
                )
            }
        }

        is ButtonType.Secondary -> {
            // The border color is chosen here rather than in parseButtonColor, because the
            // outlined ButtonColors built there carry no border color.
            val borderColor = if (enable) {
                SuperTheme.colors.buttonSecondary1BorderActive
            } else {
                SuperTheme.colors.buttonSecondary1BorderDisabled
            }
            val border = BorderStroke(
                width = 2.dp,
                color = borderColor
            )

            OutlinedButton(
                onClick = { function() },
                modifier = modifier
                    .height(size.buttonHeight),
                enabled = enable,
                shape = buttonShape,
                border = border,
                colors = buttonColor,
                contentPadding = PaddingValues(
                    horizontal = size.horizontalPadding
                )
            ) {
                // Secondary buttons skip the loading wrapper, so they never show a spinner.
                ButtonContentText(text = text, spec = size)
            }
        }

        is ButtonType.Text -> {
            TextButton(
                onClick = function,
                modifier = modifier.height(size.buttonHeight),
                enabled = enable,
                shape = buttonShape,
                colors = buttonColor,
                contentPadding = PaddingValues(
                    horizontal = size.horizontalPadding
                )
            ) {
                // No state is passed, so the Text variant always takes the null branch and shows
                // only the label.
                ButtonContentWithLoading(
                    text = text,
                    spec = size,
                    color = buttonColor.contentColor(enable).value,
                )
            }
        }
    }
}

@Composable
private fun ButtonContentText(text: String, spec: ButtonSizeSpec) {
    // maxLines = 1 keeps the label on one line inside the fixed button height.
    Text(
        text = text,
        modifier = Modifier,
        fontSize = toSp(value = spec.fontSize),
        fontWeight = spec.fontWeight,
        textAlign = TextAlign.Center,
        lineHeight = toSp(value = spec.lineHeight),
        maxLines = 1
    )
}

@Composable
private fun ButtonContentWithLoading(
    text: String,
    spec: ButtonSizeSpec,
    color: Color,
    state: ButtonLoadingState? = null,
) {
    // A null state renders the bare label with no Row around it.
    if(state==null) {
        ButtonContentText(text = text, spec = spec)
    } else {
        Row(
            modifier = Modifier.wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The state is compared by identity. LoadingStart puts the spinner first with a 4 dp
            // gap, and LoadingEnd puts it last. Any other state shows only the label inside the
            // Row.
            if (state === ButtonLoadingState.LoadingStart) {
                Loading(color = color)
                Spacer(Modifier.width(4.dp))
            }
            ButtonContentText(text = text, spec = spec)
            if (state === ButtonLoadingState.LoadingEnd) {
                Spacer(Modifier.width(4.dp))
                Loading(color = color)
            }
        }
    }
}

@Composable
private fun Loading(color: Color = SuperTheme.colors.brand) {
    // The fixed 18 dp height and width are applied after wrapContentSize, so the spinner stays
    // small inside the button row.
    CircularProgressIndicator(
        modifier = Modifier
            .wrapContentSize()
            .height(18.dp)
            .width(18.dp),
        color = color,
    )
}

@Composable
private fun parseButtonColor(type: ButtonType): ButtonColors {
    val colors: SuperColors = SuperTheme.colors
    // Primary uses the four primary theme colors for enabled and disabled states. Secondary and
    // Text share the secondary text colors on a transparent background. For Secondary, the
    // disabled background is left to the outlinedButtonColors default.
    return when (type) {
        is ButtonType.Primary -> ButtonDefaults
            .buttonColors(
                backgroundColor = colors.buttonPrimary1BgActive,
                contentColor = colors.buttonPrimary1TextActive,
                disabledBackgroundColor = colors.buttonPrimary1BgDisabled,
                disabledContentColor = colors.buttonPrimary1TextDisabled,
            )

        is ButtonType.Secondary -> ButtonDefaults
            .outlinedButtonColors(
                backgroundColor = Color.Transparent,
                contentColor = colors.buttonSecondary1TextActive,
                disabledContentColor = colors.buttonSecondary1TextDisabled,
                )


        is ButtonType.Text -> ButtonDefaults
            .buttonColors(
                backgroundColor = Color.Transparent,
                contentColor = colors.buttonSecondary1TextActive,
                disabledBackgroundColor = Color.Transparent,
                disabledContentColor = colors.buttonSecondary1TextDisabled,
            )
    }
}

// Converts a Dp size to sp using the current density.
@Composable
private fun toSp(value: Dp): TextUnit =
    with(LocalDensity.current) { value.toSp() }

@Preview
@Composable
fun SuperButtonPreview() {
    SuperTheme {
        // The preview relies on the default spec: a medium, enabled Primary button with an empty
        // click handler.
        CommonButton(text = "Button")
    }
}

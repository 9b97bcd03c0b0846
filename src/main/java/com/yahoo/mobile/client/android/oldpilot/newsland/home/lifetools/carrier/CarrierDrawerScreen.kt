/*
 * Builds a bottom drawer where the user types a carrier number, ticks a checkbox and presses a
 * create button. CarrierDrawerScreen keeps the typed text and an error-hint flag as remembered
 * state and passes both down to CarrierDrawerContent. CarrierDrawerContent arranges the title,
 * label, input field, optional error text, checkbox row and button in a ConstraintLayout. When the
 * button is pressed, the screen checks the number with isCarrierNumberValid, sets the error flag
 * from the result, and then passes the number to the caller's callback whether it is valid or not.
 * CarrierNumberTextField wraps BasicTextField in Material text field decoration with tight
 * horizontal padding.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.compose.ui.ButtonSizeSpec
import com.yahoo.mobile.client.android.abu.common.compose.ui.ButtonSpec
import com.yahoo.mobile.client.android.abu.common.compose.ui.ButtonType
import com.yahoo.mobile.client.android.abu.common.compose.ui.CommonButton
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * Stateless apart from the checkbox: the text and error flag come from the caller, and every edit
 * goes back out through onCarrierNumberChanged.
 */
@Composable
fun CarrierDrawerContent(
    modifier: Modifier,
    carrierNumber: String,
    onCarrierNumberChanged: (String) -> Unit,
    showErrorHint: Boolean = true,
    onCreateButtonClicked: (carrierNumber: String) -> Unit,
    onCarrierAnnouncementClicked: () -> Unit,
) {
    // Kept locally and remembered across recompositions. The create button stays disabled until
    // this is true and the number is non-empty.
    var isChecked by remember { mutableStateOf(false) }
    ConstraintLayout(modifier = modifier.padding(bottom = 20.dp)) {
        val (
            titleText, carrierTitleText, carrierNumberEditText, carrierAnnouncementView,
            startGuideline, endGuideline, carrierNumberErrorTipText, createButton,
        ) = createRefs()

        // The top padding is 18dp smaller when the error hint is shown (5dp instead of 23dp).
        Text(text = stringResource(id = R.string.newsland_life_tools_carrier_drawer_title),
            modifier = Modifier
                .constrainAs(titleText) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .wrapContentWidth()
                .padding(start = 20.dp, top = if (showErrorHint) 5.dp else 23.dp, end = 20.dp, bottom = 12.dp),
            color = SuperTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.yahoo_sans_medium))
        )

        // Linking both top and bottom to the input field's edges centres this label vertically
        // against the field, whatever the field's height.
        Text(text = stringResource(id = R.string.newsland_life_tools_carrier_drawer_phone_carrier),
            modifier = Modifier
                .constrainAs(carrierTitleText) {
                    top.linkTo(carrierNumberEditText.top)
                    bottom.linkTo(carrierNumberEditText.bottom)
                    start.linkTo(parent.start)
                }
                .wrapContentWidth()
                .padding(start = 20.dp, end = 12.dp),
            color = SuperTheme.colors.textSecondary,
            fontSize = 16.sp,
        )

        // The border is always drawn but is transparent unless the error hint is on. Only this
        // colour changes between the two states.
        val color = if (showErrorHint) SuperTheme.colors.textPrice else Color.Transparent
        // The text and cursor also switch to the error colour while the hint is shown. The flag
        // only changes on a button press, so editing the text does not clear it.
        CarrierNumberTextField(value = carrierNumber,
            onValueChange = { onCarrierNumberChanged.invoke(it) },
            modifier = Modifier
                .constrainAs(carrierNumberEditText) {
                    top.linkTo(titleText.bottom)
                    start.linkTo(carrierTitleText.end)
                    end.linkTo(parent.end)
                }
                .height(36.dp)
                .border(width = 1.dp, color = color, shape = RoundedCornerShape(8.dp)),
            textStyle = TextStyle.Default.copy(
                fontSize = 20.sp
            ),
            singleLine = true,
            placeholder = {},
            shape = RoundedCornerShape(8.dp),
            colors = TextFieldDefaults.textFieldColors(
                textColor = if (showErrorHint) SuperTheme.colors.textPrice else SuperTheme.colors.textPrimary,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                cursorColor = if (showErrorHint) SuperTheme.colors.textPrice else SuperTheme.colors.blueHighlight,
                backgroundColor = SuperTheme.colors.calloutAreaGrey,
            )
        )

        // The error text is only composed while the flag is set. Its reference still exists, so
        // the row below can link to it conditionally.
        if (showErrorHint) {
            Text(
                text = stringResource(
                    id = R.string.newsland_life_tools_carrier_drawer_error),
                modifier = Modifier
                    .constrainAs(carrierNumberErrorTipText) {
                        top.linkTo(carrierNumberEditText.bottom)
                        start.linkTo(carrierNumberEditText.start)
                    }
                    .wrapContentWidth()
                    .padding(top = 4.dp),
                color = SuperTheme.colors.textPrice,
                fontSize = 14.sp
            )
        }

        // Turning off minimum interactive size enforcement lets the Checkbox take only its own
        // size instead of being padded to the Material touch-target minimum.
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            Row(
                modifier = Modifier.constrainAs(carrierAnnouncementView) {
                    // The row sits under the error text when it is shown, otherwise directly under
                    // the field, so the layout never refers to an element that was not composed.
                    top.linkTo(if (showErrorHint) carrierNumberErrorTipText.bottom else carrierNumberEditText.bottom)
                    start.linkTo(startGuideline.start)
                    end.linkTo(endGuideline.end)
                },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Checkbox(checked = isChecked, onCheckedChange = { isChecked = it })
                Box(modifier = Modifier
                        .clickable {
                            onCarrierAnnouncementClicked.invoke()
                        })
            }
        }

        // The button is enabled from non-emptiness and the checkbox alone. Format validity is only
        // judged after a click, by CarrierDrawerScreen.
        CommonButton(modifier = Modifier.constrainAs(createButton) {
                top.linkTo(carrierAnnouncementView.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            text = stringResource(
                id = R.string.newsland_life_tools_carrier_drawer_confirm),
            spec = ButtonSpec(
                buttonType = ButtonType.Primary(),
                size = ButtonSizeSpec.Large,
                enable = carrierNumber.isNotEmpty() && isChecked
            ), function = {
                onCreateButtonClicked.invoke(carrierNumber)
            },
        )
    }
}

/**
 * Owns the drawer's state, so the text and the error flag survive recomposition here while
 * CarrierDrawerContent stays driven by parameters.
 */
@Composable
fun CarrierDrawerScreen(
    modifier: Modifier,
    onCreateButtonClicked: (carrierNumber: String) -> Unit,
    onCarrierAnnouncementClicked: () -> Unit,
) {
    val carrierNumberState = remember {
        mutableStateOf("")
    }
    val showErrorHintState = remember {
        mutableStateOf(false)
    }
    // Only the top two corners are rounded, using the shared drawer radius, for both the border
    // and the background.
    val radius = dimensionResource(id = R.dimen.common_drawer_background_radius)
    val radius2 = RoundedCornerShape(topStart = radius, topEnd = radius)
    Column(
        modifier = modifier
            .border(2.dp, SolidColor(SuperTheme.colors.backgroundLevel3), radius2)
            .background(SuperTheme.colors.backgroundLevel3, radius2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // On a click, validation runs first and then the caller is notified. For example,
            // "/ABC-123" clears the hint, while "ABC-1234" shows it, and both are still forwarded.
            CarrierDrawerContent(
                modifier = Modifier.fillMaxWidth(),
                carrierNumber = carrierNumberState.value,
                onCarrierNumberChanged = { carrierNumberState.value = it },
                showErrorHint = showErrorHintState.value,
                onCreateButtonClicked = {
                    showErrorHintState.value = !isCarrierNumberValid(it)
                    onCreateButtonClicked.invoke(it)
                },
                onCarrierAnnouncementClicked = onCarrierAnnouncementClicked,
            )
        }
    }
}

/**
 * A thin copy of the Material TextField setup, built on BasicTextField, so the caller can choose
 * the shape, colours and content padding.
 */
@Composable
fun CarrierNumberTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = MaterialTheme.shapes.small.copy(bottomEnd = ZeroCornerSize, bottomStart = ZeroCornerSize),
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
) {
    // Falls back to the colors' text color when the style leaves it unspecified
    val textColor = textStyle.color.takeOrElse {
        colors.textColor(enabled).value
    }
    // The merge writes the resolved colour into the style, so BasicTextField never receives an
    // unspecified text colour.
    val mergedTextStyle = textStyle.merge(TextStyle(color = textColor))

    // The decoration box uses 8dp horizontal and zero vertical content padding, which leaves room
    // for the 20sp text inside the 36dp field the drawer requests.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = with(TextFieldDefaults) {
            // The caller's modifier comes first, so a fixed height set there (36dp in the drawer)
            // overrides the default minimum size applied at the end of this chain. The background
            // is clipped to the given shape.
            modifier
                .background(colors.backgroundColor(enabled).value, shape)
                .indicatorLine(enabled, isError, interactionSource, colors)
                .defaultMinSize(minWidth = MinWidth, minHeight = MinHeight)
        },
        enabled = enabled,
        readOnly = readOnly,
        textStyle = mergedTextStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colors.cursorColor(isError).value),
        decorationBox = @Composable { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                isError = isError,
                label = label,
                placeholder = placeholder,
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                colors = colors,
                contentPadding = PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
            )
        }
    )
}

/**
 * A carrier number is valid when it is "/" followed by seven letters, digits, '-', '+' or '.'.
 */
fun isCarrierNumberValid(number: String): Boolean {
    // isLetterOrDigit follows Unicode categories, so letters and digits outside ASCII also pass
    // this check.
    val isCarrierNumberCharValid = { char: Char ->
        char.isLetterOrDigit() || char == '-'
                || char == '+' || char == '.'
    }

    // Index 0 is skipped because the leading '/' is checked separately below. For "/ABC_123", '_'
    // at index 4 makes the result false, and once false the accumulator stays false.
    val isAllCharValid = number.foldIndexed(
        true
    ) { index, acc, item ->
        if (index == 0) acc else acc && isCarrierNumberCharValid(item)
    }
    // All four conditions must hold. "/AB.+-12" has 8 characters, starts with '/', and every later
    // character is allowed, so it returns true. "/ABC12" fails the length check.
    return number.isNotEmpty() && number.startsWith("/") && number.length == 8 && isAllCharValid
}

/**
 * Renders the whole screen, including its own state handling, with callbacks that do nothing.
 */
@Composable
@Preview(showBackground = true)
private fun DayCounterCreatorContentPreview() {
    SuperTheme(false) {
        CarrierDrawerScreen(
            modifier = Modifier.fillMaxWidth(),
            onCreateButtonClicked = {},
            onCarrierAnnouncementClicked = {},
        )
    }
}

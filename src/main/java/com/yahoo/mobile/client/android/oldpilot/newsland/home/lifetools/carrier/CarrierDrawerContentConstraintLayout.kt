/*
 * Builds the carrier drawer form inside a ConstraintLayout scope: a title, a label beside the
 * number field, an optional error line, a checkbox with tappable terms text, and a confirm button
 * under a zero-size spacer. Each pass resets the scope, rebuilds refs and constraints, and then
 * clones the collected constraints into a RawConstraintSet after composition. The first pass
 * stores that set in both start and end, and later passes send it through the channel.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.compose.ui.ButtonSizeSpec
import com.yahoo.mobile.client.android.abu.common.compose.ui.ButtonSpec
import com.yahoo.mobile.client.android.abu.common.compose.ui.ButtonType
import com.yahoo.mobile.client.android.abu.common.compose.ui.CommonButton
import com.yahoo.mobile.client.android.oldpilot.R
import kotlinx.coroutines.channels.Channel

// Values captured by the carrier drawer's constraint layout content.
internal class CarrierDrawerContentConstraintLayout(
    val contentTracker: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource>,
    val scope: ConstraintLayoutScope,
    val channel: Channel<RawConstraintSet>,
    val start: MutableState<RawConstraintSet?>,
    val end: MutableState<RawConstraintSet?>,
    val showErrorHint: Boolean,
    val carrierNumber: String,
    val onCarrierNumberChanged: (String) -> Unit,
    val onCreateButtonClicked: (String) -> Unit,
    val onCarrierAnnouncementClicked: () -> Unit,
    val isChecked: MutableState<Boolean>
)

/**
 * Runs as the layout's content; the SideEffect at the end relies on every constrainAs call above
 * having filled the scope's container.
 */
@Composable
internal operator fun CarrierDrawerContentConstraintLayout.invoke() {
    /**
     * Writes the tracker state each time this content composes, so anything reading contentTracker
     * observes that write.
     */
    contentTracker.value = Unit
    /**
     * Only an Unknown source is upgraded to Content; a source already set elsewhere is left as it
     * is.
     */
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    /**
     * Clears refs and constraints from the previous pass, so the clone taken in the SideEffect
     * holds only the constraints built below.
     */
    scope.reset()
    with(scope) {
        // All eight refs are created on every pass, including errorHintText, which only gets
        // constraints while the error hint is shown.
        val (carrierTitleText, phoneCarrierText, carrierNumberEdit, spacer, checkbox, checkboxText, errorHintText, createButton) = scope.createRefs()
        val title = stringResource(R.string.newsland_life_tools_carrier_drawer_title)
        Text(
            modifier = Modifier
                .constrainAs(carrierTitleText) {
                    // Only the top is linked; the top padding shrinks from 23dp to 5dp while the
                    // error hint is visible.
                    top.linkTo(parent.top)
                }
                .wrapContentWidth()
                .padding(
                    top = if (showErrorHint) 5.dp else 23.dp,
                    bottom = 12.dp,
                    start = 20.dp,
                    end = 20.dp
                ),
            text = title,
            color = SuperTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.yahoo_sans_medium))
        )
        val phoneCarrier = stringResource(R.string.newsland_life_tools_carrier_drawer_phone_carrier)
        Text(
            modifier = Modifier
                .constrainAs(phoneCarrierText) {
                    start.linkTo(parent.start)
                    // Linking both top and bottom to the field centres the label vertically on it.
                    top.linkTo(carrierNumberEdit.top)
                    bottom.linkTo(carrierNumberEdit.bottom)
                }
                .wrapContentWidth()
                .padding(start = 20.dp, end = 12.dp),
            text = phoneCarrier,
            color = SuperTheme.colors.textSecondary,
            fontSize = 16.sp
        )
        CarrierNumberTextField(
            modifier = Modifier
                .constrainAs(carrierNumberEdit) {
                    start.linkTo(phoneCarrierText.end)
                    top.linkTo(carrierTitleText.bottom)
                }
                .height(36.dp)
                .border(
                    1.dp,
                    if (showErrorHint) SuperTheme.colors.textPrice else Color.Transparent,
                    RoundedCornerShape(8.dp)
                ),
            value = carrierNumber,
            placeholder = {},
            singleLine = true,
            textStyle = TextStyle.Default.copy(fontSize = 20.sp),
            shape = RoundedCornerShape(8.dp),
            colors = TextFieldDefaults.textFieldColors(
                textColor = if (showErrorHint) SuperTheme.colors.textPrice else SuperTheme.colors.textPrimary,
                backgroundColor = SuperTheme.colors.calloutAreaGrey,
                cursorColor = if (showErrorHint) SuperTheme.colors.textPrice else SuperTheme.colors.blueHighlight,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            ),
            onValueChange = { onCarrierNumberChanged(it) }
        )
        // Composed only with the error flag; the terms text below switches its top anchor to
        // match.
        if (showErrorHint) {
            val errorMessage = stringResource(R.string.newsland_life_tools_carrier_drawer_error)
            Text(
                modifier = Modifier
                    .constrainAs(errorHintText) {
                        start.linkTo(parent.start)
                        top.linkTo(carrierNumberEdit.bottom)
                    }
                    .wrapContentWidth()
                    .padding(top = 4.dp),
                text = errorMessage,
                color = SuperTheme.colors.textPrice,
                fontSize = 14.sp
            )
        }
        // Turns off minimum touch target enforcement so the checkbox keeps its 36dp size instead
        // of being enlarged.
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            Checkbox(
                modifier = Modifier
                    .constrainAs(checkbox) {
                        start.linkTo(parent.start)
                        top.linkTo(checkboxText.top)
                        bottom.linkTo(checkboxText.bottom)
                    }
                    .size(36.dp)
                    .padding(start = 12.dp),
                checked = isChecked.value,
                onCheckedChange = { value ->
                    isChecked.value = value
                },
                colors = CheckboxDefaults.colors(
                    checkedColor = SuperTheme.colors.blueHighlight,
                    uncheckedColor = SuperTheme.colors.textSecondary,
                    checkmarkColor = Color.White
                )
            )
            val termsString = stringResource(R.string.newsland_life_tools_carrier_drawer_secondary)
            Text(
                modifier = Modifier
                    .constrainAs(checkboxText) {
                        start.linkTo(checkbox.end)
                        // With the error shown the text sits below the error line; otherwise it
                        // goes under the field, because errorHintText has no constraints then.
                        top.linkTo(if (showErrorHint) errorHintText.bottom else carrierNumberEdit.bottom)
                        end.linkTo(parent.end)
                    }
                    .clickable { onCarrierAnnouncementClicked() }
                    .padding(6.dp, 6.dp, 20.dp, 12.dp),
                text = termsString,
                color = SuperTheme.colors.textSecondary,
                fontSize = 16.sp
            )
            // The spacer has no size; it only marks the bottom of the terms text for the button to
            // link to.
            Spacer(
                modifier = Modifier.constrainAs(spacer) {
                    top.linkTo(checkboxText.bottom)
                }
            )
        }
        val createButtonText = stringResource(R.string.newsland_life_tools_carrier_drawer_confirm)
        CommonButton(
            modifier = Modifier
                .constrainAs(createButton) {
                    top.linkTo(spacer.bottom)
                },
            text = createButtonText,
            buttonSpec = ButtonSpec(
                type = ButtonType.Primary(),
                size = ButtonSizeSpec.Large,
                enabled = carrierNumber.isNotEmpty() && isChecked.value
            ),
            onClick = { onCreateButtonClicked(carrierNumber) }
        )
    }
    // Sends the new constraints to the layout, or seeds both states on the first composition
    SideEffect {
        // Cloning keeps the sent set unchanged when the next pass resets the scope's container.
        val raw = RawConstraintSet(scope.containerObject.clone())
        // Once both states hold a set, later passes only deliver constraints through the channel;
        // trySend does not suspend, as SideEffect requires.
        if (start.value != null && end.value != null) {
            channel.trySend(raw)
        } else {
            // On the first pass start gets the set and end is given the same instance, so both are
            // non-null afterwards.
            start.value = raw
            end.value = start.value
        }
    }
}

/*
 * Builds app-styled Compose dialogs through three layered BusDialog overloads: the plain-text one
 * feeds a scrollable body into the string-title one, which wraps the title in DialogTitle and
 * hands off to the titleContent one that owns the Dialog, its state and the button bar. Caller
 * content receives four callbacks: dismiss, a title-elevation toggle, a setter for the button-bar
 * flags, and a setter for the response the positive button will report. The dialog's size is
 * capped from the window through getDialogMaxSizeDp, and elevation surfaces mark content scrolled
 * under the title or above the buttons.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import kotlin.math.roundToInt

object BusDialogDefaults {

    /**
     * Shadow depth of the dialog surface in DialogContainer.
     */
    val Elevation = 10.dp
}

/**
 * Yes/no text dialog reporting Boolean?: true from the positive button, false from the negative
 * one, and null when closed by back press or an outside tap while cancelable.
 */
@Composable
fun BusDialog(title: String = "",
              positiveText: String = stringResource(R.string.common_ok),
              negativeText: String = stringResource(R.string.common_cancel),
              cancelable: Boolean = true,
              body: String,
              onDismissRequest: (Boolean?) -> Unit) {
    // T is Boolean here: false is the negative response, and stateUpdater (the fourth callback)
    // preloads true as the positive response. weight(1f, false) lets the body take only the height
    // it needs, yet shrink and scroll when the text is longer than the capped dialog, keeping the
    // button bar visible. The title gains elevation once the body is scrolled off the top, and the
    // body surface keeps its elevation until scrolled to the bottom.
    BusDialog(
        title,
        positiveText,
        negativeText,
        false,
        cancelable,
        onDismissRequest = { onDismissRequest(it) },
        content = { onDismissRequest, titleElevationEnabler, _, stateUpdater ->
            stateUpdater(true)
            val scrollState = rememberScrollState()
            val atTop by remember { derivedStateOf { scrollState.value == 0 } }
            val atBottom by remember { derivedStateOf { scrollState.value == scrollState.maxValue } }

            titleElevationEnabler(!atTop)
            DialogElevationContainer(modifier = Modifier.weight(
                1f,
                false
            ), show = !atBottom) {
                Text(body,
                        color = LocalBusColor.current.text_secondary,
                        fontSize = 16.sp,
                        modifier =
                            Modifier
                                .verticalScroll(scrollState)
                                .padding(horizontal = horizontalPadding, vertical = 8.dp),
                    style = LocalTextStyle.current.copy(letterSpacing = 0.01.em, lineHeight = 24.sp)
                )
            }
        })
}

@Composable
fun <T> BusDialog(title: String,
                  positiveText: String,
                  negativeText: String,
                  negativeResponse: T?,
                  cancelable: Boolean = true,
                  disablePositiveAction: Boolean = false,
                  onDismissRequest: (T?) -> Unit,
                  content: @Composable
                  ColumnScope.((T?) -> Unit,
                   ((Boolean) -> Unit),
                   ((Boolean, Boolean) -> Unit),
                   ((T?) -> Unit)) -> Unit) {
    // Wraps the title string in DialogTitle, turning the scroll flag into its elevation toggle; an
    // empty title becomes a top spacer.
    BusDialog({ hasScroll ->
        DialogTitle(title, hasScroll)
    }, positiveText, negativeText, negativeResponse, cancelable, disablePositiveAction, onDismissRequest, content)
}

@Composable
fun <T> BusDialog(titleContent: @Composable ColumnScope.(Boolean) -> Unit,
                  positiveText: String,
                  negativeText: String,
                  negativeResponse: T?,
                  cancelable: Boolean = true,
                  disablePositiveAction: Boolean = false,
                  onDismissRequest: (T?) -> Unit,
                  content: @Composable
                  ColumnScope.((T?) -> Unit,
                      ((Boolean) -> Unit),
                      ((Boolean, Boolean) -> Unit),
                      ((T?) -> Unit)) -> Unit) {
    // A back press or outside tap reports null, distinct from both button responses;
    // createDefaultDialogProperties turns both off when cancelable is false.
    Dialog(onDismissRequest = { onDismissRequest(null) },
            properties = createDefaultDialogProperties(cancelable)) {
        DialogContainer {
            // Title elevation flag, set by content through the second callback; it starts from
            // disablePositiveAction.
            var hasScrolledContent by remember { mutableStateOf(disablePositiveAction) }
            titleContent(hasScrolledContent)
            // Response the positive button reports; it stays null unless content sets it through
            // the fourth callback.
            var actionPendingResponse by remember { mutableStateOf<T?>(null) }
            // Passed as positivePolicy, which enables the positive button, so
            // disablePositiveAction true starts that button disabled; dialogResolved is passed as
            // negativePolicy, and content sets both through the third callback.
            var noRightAction by remember { mutableStateOf(!disablePositiveAction) }
            var dialogResolved by remember { mutableStateOf(false) }

            content(onDismissRequest, { hasScrolledContent = it },
                { a, b -> noRightAction = a; dialogResolved = b }, { actionPendingResponse = it })
            // The flags change before onDismissRequest, so if the caller keeps the dialog shown,
            // the positive button is disabled and in LoadingEnd, which blocks a second press.
            DialogButtonBar(positiveText, {
                noRightAction = false
                dialogResolved = true
                onDismissRequest(actionPendingResponse)
            }, negativeText, {
                onDismissRequest(negativeResponse)
            }, dialogResolved, noRightAction)
        }
    }
}

private fun createDefaultDialogProperties(cancelable: Boolean): DialogProperties =
    DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable)

/**
 * The window size is converted to whole dp, then the result is width minus 100dp and 70% of
 * height; for example, a 411 by 891dp window gives 311dp by 623.7dp.
 */
@Composable
fun getDialogMaxSizeDp(): Pair<Dp, Dp> {
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    val windowSize = windowInfo.containerSize
    val sizeDp = with(density) {
        windowSize.width.toDp().value.roundToInt() to windowSize.height.toDp().value.roundToInt()
    }
    return (sizeDp.first - 100).dp to (sizeDp.second * 0.7).dp
}

// The negative action is shown as a text button, the positive action as the primary button.
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun DialogButtonBar(positiveText: String,
                            onPositive: (() -> Unit)? = null,
                            negativeText: String,
                            onNegative: (() -> Unit)? = null,
                            negativePolicy: Boolean = false,
                            positivePolicy: Boolean = true) {
    // When both texts are empty, the whole bar is dropped, padding included.
    if (negativeText.isEmpty() && positiveText.isEmpty()) {
        return
    }

    // FlowRow right-aligns the buttons and moves the primary one to a new row when both do not fit
    // on one line.
    FlowRow(
        horizontalArrangement = Arrangement.End,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding, vertical = 12.dp)
    ) {
        if (negativeText.isNotEmpty()) {
            BusButton(text = negativeText, spec = ButtonSpec(ButtonType.Text)) {
                onNegative?.invoke()
            }
        }

        if (positiveText.isNotEmpty()) {
            // dialogResolved arrives as negativePolicy and switches the primary button to
            // LoadingEnd; positivePolicy, from noRightAction, is its enable flag.
            BusButton(text = positiveText, spec = ButtonSpec(ButtonType.Primary(if (negativePolicy) ButtonLoadingState.LoadingEnd else null), enable = positivePolicy)) {
                onPositive?.invoke()
            }
        }
    }
}

/**
 * The Surface is sized to its content, with the inner Column capped at getDialogMaxSizeDp; the
 * ColumnScope receiver lets content use weight against that cap.
 */
@Composable
private fun DialogContainer(content: @Composable ColumnScope.() -> Unit) {
    val (width, height) = getDialogMaxSizeDp()
    // CornerSize(5) is five percent of the shape size, not dp.
    val shape = MaterialTheme.shapes.medium.copy(CornerSize(5))
    Surface(
        modifier = Modifier
            .wrapContentHeight()
            .wrapContentWidth()
            .padding(Dp(0.0f)),
        shape = shape,
        elevation = BusDialogDefaults.Elevation
    ) {
        Column(
            modifier = Modifier
                .heightIn(max = height)
                .widthIn(max = width)
                .padding(Dp(0.0f)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content
        )
    }
}

@Composable
private fun DialogElevationContainer(modifier: Modifier= Modifier,
                                     show: Boolean,
                                     elevation: Dp = Dp(1.0f), content: @Composable () -> Unit) {
    // Elevation applies only while show is true; otherwise it is 0dp.
    Surface(modifier = modifier.padding(bottom = Dp(1.0f)), elevation = if (show)
        elevation
    else
        Dp(0.0f)) {
        content()
    }
}

private val horizontalPadding = 24.dp

private val compoundButtonHorizontalPadding = 12.dp

@Composable
private fun DialogTitle(title: String, show: Boolean = false, elevation: Dp = Dp(1.0f)) {
    if (title.isNotEmpty()) {
        DialogElevationContainer(show = show, elevation = elevation) {
            Text(
                title,
                color = LocalBusColor.current.text_primary,
                fontSize =  20.sp,
                fontWeight = FontWeight.Bold,
                modifier =
                    Modifier
                        .padding(start = horizontalPadding, top = 20.dp, end = horizontalPadding, bottom = 12.dp)
                        .fillMaxWidth()
            )
        }
    } else {
        // Without a title, a 16dp spacer keeps content off the dialog's top edge.
        Spacer(Modifier.height(16.dp).fillMaxWidth())
    }
}

@Preview
@Composable
fun DialogPreview() {
    BusTheme {
        // An empty title and body show only the top spacer, an empty body and the default OK and
        // Cancel buttons.
        BusDialog(body = "", onDismissRequest = {})
    }
}

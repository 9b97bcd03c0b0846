/*
 * Lays out a date field and a time field side by side or stacked, depending on whether both fit in
 * the available width. The composable measures both strings with the shared content style inside
 * BoxWithConstraints and adds the padding and divider widths to them. It then renders either a
 * single row with a divider between the fields or a date row above a full-width time row. The
 * chosen layout is reported to the caller as a corner size through updateCornerSize.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.traffic.railway.ui.TrainInputDefaults
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor

@Composable
fun TrainScheduleHomeTimeInput(
    modifier: Modifier = Modifier,
    dateText: String,
    onDateClicked: () -> Unit,
    timeText: String,
    onTimeClicked: () -> Unit,
    updateCornerSize: (Dp) -> Unit,
) {
    BoxWithConstraints {
        val density = LocalDensity.current
        // The available width is converted to whole pixels so it can be compared directly with the
        // integer text widths from the measurer.
        val widthPx = with(density) { maxWidth.toPx() }.toInt()
        val textMeasurer = rememberTextMeasurer()
        val paddingDp = 16.dp
        val paddingPx = paddingDp.let { with(density) { it.toPx() }.toInt() }
        val textStyle = TrainInputDefaults.contentStyle()
        // No constraints are passed, so the result is the text's natural one-line width, which
        // makes the fit check below meaningful.
        val dateWidth = textMeasurer.measure(
            text = dateText,
            style = textStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        ).size.width
        val timeWidth = textMeasurer.measure(
            text = timeText,
            style = textStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        ).size.width
        val medianDp = 2.dp
        val medianPx = medianDp.let { with(density) { it.toPx() }.toInt() }

        // Split into two rows when both texts with their spacing and divider don't fit on one line
        val twoRows = dateWidth + paddingPx + medianPx + paddingPx + timeWidth > widthPx
        // For example, at density 2 the padding is 32px and the divider 4px, so a 300px date and a
        // 200px time need 568px and switch to two rows in a 540px box.
        if (twoRows) {
            // The date text gets the full width minus the divider and one padding, such as 540 - 4
            // - 32 = 504px, and is converted back to dp for the modifier.
            val dateWidthDp = with(density) { (widthPx - medianPx - paddingPx).toDp() }
            Column(modifier = modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        modifier = Modifier
                            .width(dateWidthDp)
                            .clickable {
                                onDateClicked.invoke()
                            },
                        text = dateText,
                        maxLines = 1,
                        style = textStyle,
                    )
                    // The divider follows the date text in this row, and the leftover padding
                    // width stays empty after it.
                    Divider(widthDp = medianDp)
                }

                // second row
                Spacer(
                    modifier = Modifier.height(8.dp)
                )
                // On its own row the time text spans the full width, so its click area does too.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            onTimeClicked.invoke()
                        },
                    text = timeText,
                    maxLines = 1,
                    style = textStyle,
                )
            }
        } else {
            Row(
                modifier = modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Padding is applied after clickable, so the gap before the divider is still part
                // of the date's click area.
                Text(
                    modifier = Modifier
                        .clickable {
                            onDateClicked.invoke()
                        }
                        .padding(end = paddingDp),
                    text = dateText,
                    maxLines = 1,
                    style = textStyle,
                )
                Divider(widthDp = medianDp)
                // Weight gives the time text whatever width remains after the date and divider,
                // and its start padding mirrors the date's end padding counted in the fit check.
                Text(
                    modifier = Modifier
                        .weight(1F)
                        .clickable {
                            onTimeClicked.invoke()
                        }
                        .padding(start = paddingDp),
                    text = timeText,
                    maxLines = 1,
                    style = textStyle,
                )
            }
        }

        val cornerSize = if (twoRows) {
            TrainInputDefaults.CORNER_SIZE_LARGE
        } else {
            TrainInputDefaults.CORNER_SIZE_SMALL
        }
        // Keyed on twoRows, so the callback fires on first composition and again only when the
        // layout flips. Because cornerSize is derived from twoRows alone, that key is sufficient.
        LaunchedEffect(twoRows) {
            updateCornerSize(cornerSize)
        }
    }
}

@Composable
private fun Divider(widthDp: Dp) {
    // The width comes from medianDp, which keeps the drawn bar equal to the medianPx counted in
    // the fit check.
    Box(
        modifier = Modifier
            .width(widthDp)
            .height(18.dp)
            .background(LocalBusColor.current.single_line_primary)
    )
}

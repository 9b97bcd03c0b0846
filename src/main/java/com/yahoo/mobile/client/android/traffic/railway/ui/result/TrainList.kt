/*
 * Renders train search results as a scrollable Compose list of rows. TrainList passes each
 * TrainData's result and state to TrainCell, which places name, number, times, a direction arrow,
 * delay or suspension text, duration, fare and capabilities in one ConstraintLayout, then paints a
 * state mask over the drawn row. Each row also gets a click handler and a spoken description from
 * createAccessibilityText, built from the same fields. When both scroll flags are set, the list
 * animates to the first Latest row and then calls onScrolledToLatestTrain.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import android.content.Context
import android.graphics.Color
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Colors
import androidx.compose.material.Divider
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleResultViewModel
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.railway.ui.TrainNameText
import com.yahoo.mobile.client.android.traffic.ui.theme.BusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusFontSize
import com.yahoo.mobile.client.android.traffic.ui.theme.applyBusFont
import com.yahoo.mobile.client.android.traffic.ui.theme.textDp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.tan
import kotlinx.collections.immutable.ImmutableList

/**
 * Lays out one result row. Every style parameter defaults from the current LocalTextStyle and bus
 * theme locals, so callers override only what differs. Vertically the references form a chain:
 * departure time at the top, then the arrow, then the delay text, then the capabilities, so
 * changing one link moves every child below it.
 */
@Composable
internal fun TrainCell(
    modifier: Modifier = Modifier,
    train: TrainSearchResult,
    state: TrainState,
    useChinese: Boolean,
    delayStyle: TextStyle = LocalTextStyle.current.copy(
        fontWeight = FontWeight.Medium,
        color = LocalBusColor.current.text_secondary,
        textAlign = TextAlign.Center,
    ).applyBusFont(LocalBusFontSize.current.f12),
    travelTimeStyle: TextStyle = LocalTextStyle.current.copy(
        fontWeight = FontWeight.Normal,
        color = LocalBusColor.current.text_secondary,
    ).applyBusFont(LocalBusFontSize.current.f14),
    timeStyle: TextStyle = LocalTextStyle.current.copy(
        fontWeight = FontWeight.SemiBold,
        color = LocalBusColor.current.text_primary,
    ).applyBusFont(LocalBusFontSize.current.f18),
    fareStyle: TextStyle = LocalTextStyle.current.copy(
        fontSize = 14.textDp,
        lineHeight = 20.textDp,
        fontWeight = FontWeight.Normal,
        color = LocalBusColor.current.text_secondary,
    ),
    trainNumStyle: TextStyle = LocalTextStyle.current.copy(
        fontSize = 14.textDp,
        lineHeight = 20.textDp,
        fontWeight = FontWeight.Normal,
        color = LocalBusColor.current.text_primary,
    ),
) {
    val busColor = LocalBusColor.current
    val colors = MaterialTheme.colors
    // The pattern and Locale.US give 24-hour times with ASCII digits on any device locale, e.g. a
    // quarter past two in the afternoon becomes 14:15.
    val formatter = SimpleDateFormat("HH:mm", Locale.US)

    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .drawWithContent {
                // The children are drawn first so the mask lands on top of them; reversing the
                // order would let the row's content cover the tint.
                drawContent()
                drawTrainStateMask(state, busColor, colors)
            }
    ) {
        // createRefs yields one reference per child here, nine in all, and each is bound to its
        // child by the constrainAs call below.
        val (trainCapabilities, trainNumber, lineName, delay, depTime, dirArrow, arrTime, fare, duration) = createRefs()
        TrainCapabilities(
            Modifier.constrainAs(trainCapabilities) {
                top.linkTo(delay.bottom)
                end.linkTo(parent.end)
            },
            train,
        )
        // A nonzero delayMinutes takes precedence over the suspension state, so a train delayed 5
        // minutes shows the delay text even if it is marked Suspended. The colour follows
        // isTrainOnTime() separately from the chosen text.
        Text(
            modifier = Modifier.constrainAs(delay) {
                top.linkTo(dirArrow.bottom)
                start.linkTo(depTime.start)
                end.linkTo(arrTime.end)
                bottom.linkTo(trainCapabilities.top)
            },
            style = delayStyle.copy(
                color = if (train.isTrainOnTime()) delayStyle.color else LocalBusColor.current.red_highlight,
            ),
            text = if (train.delayMinutes != 0) {
                stringResource(R.string.traffic_train_schedule_result_delay, train.delayMinutes)
            } else {
                // This when is used as a value, so it must cover every SuspendedState; adding a
                // state means adding a branch here.
                when (train.suspended) {
                    TrainSearchResult.SuspendedState.Normal ->
                        stringResource(R.string.traffic_train_schedule_result_on_time)
                    TrainSearchResult.SuspendedState.Suspended ->
                        stringResource(R.string.traffic_train_schedule_result_suspended)
                    TrainSearchResult.SuspendedState.PartialSuspended ->
                        stringResource(R.string.traffic_train_schedule_result_partial_suspended)
                }
            },
        )
        TrainName(
            modifier = Modifier.constrainAs(lineName) {
                top.linkTo(dirArrow.top)
                bottom.linkTo(dirArrow.bottom)
                start.linkTo(parent.start)
            },
            result = train,
            useChinese = useChinese,
        )
        // The arrow stretches between the two times with 8dp gaps on each side and a fixed 4dp
        // height, taking whatever width they leave.
        TrainDirectionArrow(
            modifier = Modifier.constrainAs(dirArrow) {
                top.linkTo(depTime.bottom)
                start.linkTo(depTime.end, margin = 8.dp)
                end.linkTo(arrTime.start, margin = 8.dp)
                bottom.linkTo(delay.top)
                width = Dimension.fillToConstraints
                height = Dimension.value(4.dp)
            }
        )
        // The description is appended directly after the number with no separator, and is empty
        // when the line or its descriptionRes is null.
        val lineDescription = train.line?.descriptionRes?.let { stringResource(it) } ?: ""
        Text(
            modifier = Modifier.constrainAs(trainNumber) {
                top.linkTo(lineName.bottom)
                start.linkTo(lineName.start)
                end.linkTo(lineName.end)
            },
            text = "${train.number}$lineDescription",
            style = trainNumStyle,
        )
        Box(
            modifier = Modifier.constrainAs(fare) {
                top.linkTo(duration.bottom)
                bottom.linkTo(lineName.bottom)
                end.linkTo(duration.end)
            },
            contentAlignment = Alignment.Center,
        ) {
            // A null fare renders as empty text, so the fare box stays in place with nothing in
            // it.
            Text(
                text = if (train.fare != null) "\$${train.fare}" else "",
                style = fareStyle,
            )
        }
        Text(
            modifier = Modifier.constrainAs(duration) {
                top.linkTo(lineName.top)
                end.linkTo(parent.end)
            },
            text = if (train.durationHours != 0L) {
                stringResource(
                    R.string.traffic_train_schedule_result_duration_hhmm,
                    train.durationHours,
                    train.durationMinutes,
                    train.stationCount,
                )
            } else {
                stringResource(
                    R.string.traffic_train_schedule_result_duration_mm,
                    train.durationMinutes,
                    train.stationCount,
                )
            },
            style = travelTimeStyle,
        )
        Text(
            modifier = Modifier.constrainAs(depTime) {
                top.linkTo(parent.top)
                start.linkTo(lineName.end)
                end.linkTo(dirArrow.start)
            },
            text = formatter.format(train.departureDate),
            style = timeStyle,
        )
        // The arrival time is anchored only at its bottom and end, sitting on the arrow's top edge
        // and 8dp before the duration text.
        Text(
            modifier = Modifier.constrainAs(arrTime) {
                bottom.linkTo(dirArrow.top)
                end.linkTo(duration.start, margin = 8.dp)
            },
            text = formatter.format(train.arrivalDate),
            style = timeStyle,
        )
    }
}

/**
 * Fills the whole draw area with the state's mask colour; a Normal state has no colour, so the
 * function returns without drawing.
 */
fun ContentDrawScope.drawTrainStateMask(
    state: TrainState,
    busColor: BusColor,
    materialColors: Colors,
) {
    val color = state.getMaskColor(busColor, materialColors) ?: return
    drawRect(
        color = color,
        size = size,
    )
}

private fun TrainState.getMaskColor(
    busColor: BusColor,
    materialColors: Colors,
): ComposeColor? {
    return when(this) {
        // Passed rows are dimmed with the level-1 background at 60% alpha; the Latest row is
        // tinted with the secondary colour at 10% alpha.
        TrainState.Passed -> busColor.background_level_1.copy(alpha = 0.6F)
        TrainState.Latest -> materialColors.secondary.copy(alpha = 0.1F)
        TrainState.Normal -> null
    }
}

@Preview(backgroundColor = 0xFFFFFFFF, widthDp = 400)
@Composable
private fun TrainCellPreview() {
    // Shows the same sample result twice in the preview, once with Chinese names and once without.
    val now = Date().time
    val fewDaysLater = Date().time
    val train = TrainSearchResult(
        "123",
        "aabbcc",
        "自強",
        "Tze-Chiang Limited Express",
        null,
        34,
        now,
        fewDaysLater,
        4L,
        43L,
        22,
        TrainSearchResult.TrainType.TzeChiang,
        Color.parseColor("#3549B9"),
        true,
        false,
        false,
        false,
        true,
        true,
        false,
        Int.MAX_VALUE,
        TrainSearchResult.SuspendedState.Normal,
    )
    BusTheme {
        Column {
            TrainCell(
                train = train,
                state = TrainState.Normal,
                useChinese = true,
            )
            TrainCell(
                train = train,
                state = TrainState.Normal,
                useChinese = false,
            )
        }
    }
}

@Composable
private fun TrainDirectionArrow(
    modifier: Modifier,
    arrowColor: ComposeColor = LocalBusColor.current.text_placeholder,
) {
    // The Path is kept across recompositions and reset on every draw, so segments from earlier
    // frames never build up in it.
    val path = remember { Path() }
    Canvas(modifier = modifier) {
        val canvasH = size.height
        val canvasW = size.width

        // x of the arrow head tip, so the head leans back at 30 degrees
        val arrowW = abs(canvasH - 0F) / tan(Math.toRadians(30.0))
        // Example: a height of 8px gives arrowW = 8 / tan(30°) ≈ 13.86px, so the tip sits about
        // 13.86px to the left of the right edge.
        val trainDirectionArrowX = size.width - arrowW.toFloat()

        path.reset()
        // A baseline runs from bottom-left to bottom-right, then one diagonal stroke rises back to
        // the tip at the top, forming a single-barbed arrow that points right.
        path.moveTo(0F, canvasH)
        path.lineTo(canvasW, canvasH)
        path.lineTo(x = trainDirectionArrowX, y = 0F)

        // A 2dp stroke with a 2dp corner effect rounds the joint where the baseline meets the
        // barb.
        drawPath(
            path,
            color = arrowColor,
            style = Stroke(
                width = 2.dp.toPx(),
                pathEffect = PathEffect.cornerPathEffect(
                    radius = 2.dp.toPx(),
                )
            ),
        )
    }
}

/**
 * Hosts the rows in a LazyColumn that fills the width and takes the Column's remaining height.
 * Clicks report the row's TrainSearchResult. The optional scroll to the latest train runs as a
 * one-shot effect.
 */
@Composable
fun TrainList(
    trains: ImmutableList<TrainScheduleResultViewModel.TrainsTab.TrainData>,
    isUseChineseName: Boolean,
    shouldScrollToLatestTrain: Boolean,
    isLatestTrainScrolledByUser: Boolean,
    onScrolledToLatestTrain: () -> Unit,
    onTrainClicked: (TrainSearchResult) -> Unit,
) {
    val scrollState = rememberLazyListState()
    val lastIndex = trains.lastIndex
    // This is -1 when no row is in the Latest state; in that case the effect skips the scroll but
    // still calls the callback.
    val latestTrainIndex = trains.indexOfFirst { it.state == TrainState.Latest }
    val context = LocalContext.current

    Column(Modifier) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F),
            state = scrollState,
        ) {
            itemsIndexed(
                items = trains,
                key = { index, train -> index.toString() },
            ) { index, trainData ->
                TrainCell(
                    modifier = Modifier
                        .clickable(
                            onClick = { onTrainClicked(trainData.result) },
                        )
                        .semantics {
                            contentDescription = trainData.result.createAccessibilityText(context, isUseChineseName)
                        },
                    train = trainData.result,
                    state = trainData.state,
                    useChinese = isUseChineseName,
                )
                // Dividers go only between rows, never after the last one. On an empty list
                // lastIndex is -1 and no items are composed.
                if (index < lastIndex) {
                    Divider()
                }
            }
        }
    }
    // The effect exists only while both flags are true. Because it is keyed on Unit, it runs once
    // each time it enters composition, not on every recomposition.
    if (shouldScrollToLatestTrain && isLatestTrainScrolledByUser) {
        LaunchedEffect(key1 = Unit) {
            if (latestTrainIndex != -1) {
                scrollState.animateScrollToItem(latestTrainIndex)
            }
            // animateScrollToItem suspends until the scroll finishes, so the callback fires after
            // the list has settled on the row.
            onScrolledToLatestTrain()
        }
    }
}

/**
 * Draws the train name in a fixed 112×28dp box, coloured by the result's own colour when one is
 * set.
 */
@Composable
internal fun TrainName(
    modifier: Modifier = Modifier,
    result: TrainSearchResult,
    useChinese: Boolean,
) {
    val trainName = result.getTrainName(useChinese)
    // A non-null color Int is read as ARGB by ComposeColor; a null one falls back to the theme's
    // train_default.
    val color = result.color?.let { ComposeColor(it) } ?: LocalBusColor.current.train_default
    TrainNameText(
        modifier.size(width = 112.dp, height = 28.dp),
        trainName,
        color,
    )
}

/**
 * Builds the row's spoken description from eight parts joined by spaces, in this order: line,
 * number, name with times, delay, duration, stations, fare, facilities. Parts that do not apply,
 * such as a missing line or fare, become empty strings but keep their separating spaces. The delay
 * part depends only on delayMinutes, so suspension state is not read out.
 */
internal fun TrainSearchResult.createAccessibilityText(
    context: Context,
    useChinese: Boolean,
): String {
    // This formatter turns departureDate and arrivalDate into HH:mm strings for the resource
    // format.
    val sdf = SimpleDateFormat("HH:mm", Locale.US)

    val lineStr = line?.let { context.getString(it.a11yDescriptionRes) } ?: ""

    val trainNameStr = context.getString(
        R.string.traffic_train_schedule_result_a11y_name_and_departure_arrival_time,
        getTrainName(useChinese),
        sdf.format(departureDate),
        sdf.format(arrivalDate)
    )

    val delayStr = if (delayMinutes == 0) {
        context.getString(R.string.traffic_train_schedule_result_a11y_no_delay)
    } else {
        context.getString(R.string.traffic_train_schedule_result_a11y_delay, delayMinutes)
    }

    // The minutes-only string is used when durationHours is 0, e.g. 0h 43m; otherwise both hours
    // and minutes are passed.
    val durationStr = if (durationHours == 0L) {
        context.getString(R.string.traffic_train_schedule_result_a11y_duration_mm, durationMinutes)
    } else {
        context.getString(R.string.traffic_train_schedule_result_a11y_duration_hhmm, durationHours, durationMinutes)
    }

    val stationsStr = context.getString(R.string.traffic_train_schedule_result_a11y_stations, stationCount)

    val farStr = fare?.let {
        context.getString(R.string.traffic_train_schedule_result_a11y_fare, it)
    } ?: ""

    // The facilities sentence is included only when isDisability() is true; otherwise this part is
    // empty.
    val disabilityStr = if (isDisability()) {
        context.getString(R.string.traffic_train_schedule_result_a11y_facilities_for_disability_info)
    } else {
        ""
    }

    val num = number
    return "$lineStr $num $trainNameStr  $delayStr $durationStr $stationsStr $farStr $disabilityStr"
}

/*
 * Composes one train search result cell inside a constraint layout scope and publishes the
 * resulting constraint set. Each invocation marks the shared content tracker, resets the scope,
 * creates the cell's references and lays out capabilities, delay status, train name and number,
 * fare, duration, direction arrow and departure and arrival times against one another. After
 * composition, a side effect clones the scope's constraints. The first set fills both the start
 * and end states, and every later one is offered to the channel instead.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import kotlinx.coroutines.channels.Channel
import java.text.SimpleDateFormat

private class TrainCellConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val train: TrainSearchResult,
    private val delayStyle: TextStyle,
    private val useChinese: Boolean,
    private val trainNumStyle: TextStyle,
    private val travelTimeStyle: TextStyle,
    private val formatter: SimpleDateFormat,
    private val timeStyle: TextStyle,
    private val fareStyle: TextStyle
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // Writing the tracker on every invocation records a state write each time the content
        // composes, so readers of that state are notified.
        contentTracker.value = Unit
        // Only an Unknown source is promoted to Content, and any other value already set is left
        // alone.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // The scope is reset before references are created, so this pass rebuilds its constraints
        // instead of adding to those of the previous pass.
        scope.reset()
        with(scope) {
            // All references are created up front because constraints point forward; for example,
            // the delay text links to the arrow and to the departure and arrival times declared
            // later.
            val (capabilities, number, name, delay, departure, arrow, arrival, fare, duration) = scope.createRefs()
            TrainCapabilities(Modifier.constrainAs(capabilities) {
                top.linkTo(parent.top, margin = 12.dp)
                bottom.linkTo(delay.top, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
            }, train)
            val delayModifier = Modifier.constrainAs(delay) {
                top.linkTo(capabilities.bottom)
                bottom.linkTo(arrow.top)
                start.linkTo(departure.start)
                end.linkTo(arrival.end)
            }
            // When the train is on time, the text keeps the style's own color, and in any other
            // case it switches to the theme's red highlight.
            val defaultTextColor = if (train.isTrainOnTime) {
                delayStyle.color
            } else {
                LocalBusColor.current.red_highlight
            }
            val delayStyle = delayStyle.copy(color = defaultTextColor)
            // Any non-zero delay, including a negative one, takes priority over the suspension
            // state, so a train delayed by 5 minutes shows the delay string with 5 even when it is
            // suspended.
            val delayText = if (train.delayMinutes != 0) {
                stringResource(R.string.traffic_train_schedule_result_delay, train.delayMinutes)
            } else {
                when (train.suspended) {
                    TrainSearchResult.SuspendedState.Normal -> {
                        stringResource(R.string.traffic_train_schedule_result_on_time)
                    }
                    TrainSearchResult.SuspendedState.Suspended -> {
                        stringResource(R.string.traffic_train_schedule_result_suspended)
                    }
                    TrainSearchResult.SuspendedState.PartialSuspended -> {
                        stringResource(R.string.traffic_train_schedule_result_partial_suspended)
                    }
                }
            }
            Text(text = delayText, modifier = delayModifier, style = delayStyle)
            TrainName(Modifier.constrainAs(name) {
                top.linkTo(parent.top)
                start.linkTo(parent.start, margin = 16.dp)
                bottom.linkTo(arrow.top, margin = 8.dp)
            }, train, useChinese)
            TrainDirectionArrow(Modifier.constrainAs(arrow) {
                top.linkTo(delay.bottom, margin = 16.dp)
                bottom.linkTo(departure.top, margin = 16.dp)
                bottom.linkTo(arrival.top, margin = 16.dp)
                height = Dimension.fillToConstraints
            })
            // A missing line or description resource leaves an empty suffix, so only the train
            // number is shown.
            val lineDescription = train.line?.descriptionRes?.let { stringResource(id = it) } ?: ""
            Text(text = "${train.number}$lineDescription", modifier = Modifier.constrainAs(number) {
                top.linkTo(name.bottom)
                start.linkTo(name.start)
            }, style = trainNumStyle)
            Box(Modifier.constrainAs(fare) {
                top.linkTo(duration.top)
                end.linkTo(parent.end, margin = 16.dp)
                bottom.linkTo(name.bottom)
            }, contentAlignment = Alignment.Center) {
                // A null fare renders empty text; otherwise the amount gets a dollar prefix, so
                // 375 becomes $375.
                Text(style = fareStyle, text = train.fare?.let { "$$it" } ?: "")
            }
            val durationModifier = Modifier.constrainAs(duration) {
                top.linkTo(name.bottom)
                bottom.linkTo(arrow.top)
                start.linkTo(name.start)
            }
            // The hours value decides the format: 2 hours 5 minutes uses the hours-and-minutes
            // string, while 0 hours 45 minutes uses the minutes-only one, and both also take the
            // station count.
            Text(modifier = durationModifier, style = travelTimeStyle, text = if (train.durationHours != 0L) {
                stringResource(R.string.traffic_train_schedule_result_duration_hhmm, train.durationHours, train.durationMinutes, train.stationCount)
            } else {
                stringResource(R.string.traffic_train_schedule_result_duration_mm, train.durationMinutes, train.stationCount)
            })
            Text(modifier = Modifier.constrainAs(departure) {
                top.linkTo(arrow.bottom)
                bottom.linkTo(arrow.bottom)
                start.linkTo(name.start)
                end.linkTo(arrow.start, margin = 8.dp)
            }, style = timeStyle, text = formatter.format(train.departureDate))
            Text(formatter.format(train.arrivalDate), Modifier.constrainAs(arrival) {
                top.linkTo(arrow.bottom)
                bottom.linkTo(arrow.bottom)
                start.linkTo(arrow.end, margin = 8.dp)
                end.linkTo(capabilities.end)
            }, style = timeStyle)
        }
        // SideEffect runs only after this composition is applied, so the captured constraints
        // belong to the pass that just finished.
        SideEffect {
            // Cloning detaches the snapshot from the container, which the next reset and relayout
            // will change.
            val constraintSet = RawConstraintSet(scope.containerObject.clone())
            if (start.value == null || end.value == null) {
                start.value = constraintSet
                end.value = start.value
            } else {
                // Later sets go through the channel with trySend, which returns at once instead of
                // suspending inside the side effect.
                channel.trySend(element = constraintSet)
            }
        }
    }
}

/*
 * Lays out the day counter creation form inside a ConstraintLayout scope: a heading, a labelled
 * event title field, a tappable date, a notify switch with its title and description, and an add
 * button. Every child gets a constraint lambda through constrainAs, remembered against the refs it
 * links to, so lambdas are rebuilt only when those refs change. User input leaves only through the
 * callbacks and the showDatePicker state. After each composition that applies, a SideEffect
 * snapshots the scope's constraints. The first snapshot fills both start and end, and every later
 * one is sent into the channel.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Switch
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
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
import java.util.Date

/**
 * The first six parameters are layout plumbing, shared with the code that owns the
 * ConstraintLayout. The rest carry the form's current values and the callbacks that report edits.
 */
@Composable
@Suppress("LongMethod", "LongParameterList")
fun DayCounterConstraintLayoutContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    userEventTitle: String,
    onEventTitleChanged: (String) -> Unit,
    selectedDateTimestamp: Long,
    notifyEnabled: Boolean,
    onNotifyEnabledChanged: (Boolean) -> Unit,
    onCreateButtonClicked: (String, Long, Boolean) -> Unit,
    showDatePicker: MutableState<Boolean>,
) {
    // This write runs on every composition of the content so that readers of this state can see
    // the content ran again. Because the value is always Unit, this only has an effect if the
    // state's policy counts equal writes as changes.
    contentTracker.value = Unit
    // Only the Unknown source is promoted to Content. A source that was already set stays as it
    // is.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clears what the previous composition registered, so the refs created below and the
    // constraints they receive describe this pass only.
    scope.reset()
    with(scope) {
        // Creates all nine refs before any child is declared. This lets a constraint point at a
        // child that appears further down, such as the label below, which links to the field
        // declared after it.
        val (
            titleLabel,
            eventTitleLabel,
            eventTitle,
            eventDateLabel,
            eventDateValue,
            notifyTitle,
            notifyDesc,
            notifySwitch,
            addButton,
        ) = createRefs()

        // title
        Text(
            modifier = Modifier
                .constrainAs(titleLabel, remember { TitleConstraint })
                .wrapContentWidth()
                .padding(
                    start = 20.dp,
                    top = 23.dp,
                    end = 20.dp,
                    bottom = 12.dp,
                ),
            text = stringResource(id = R.string.life_tools_day_counter_creator_title),
            color = SuperTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.yahoo_sans_medium)),
        )

        // title for event title field
        Text(
            modifier = Modifier
                .constrainAs(
                    eventTitleLabel,
                    remember(eventTitle) {
                        // The label is positioned against the event title field. Keying remember
                        // on that ref rebuilds the lambda only when a different ref object
                        // arrives.
                        eventTitleLabelConstraint(eventTitle)
                    },
                )
                .wrapContentWidth()
                .padding(
                    start = 20.dp,
                    end = 12.dp,
                ),
            text = stringResource(id = R.string.life_tools_day_counter_creator_event_title),
            color = SuperTheme.colors.textSecondary,
            fontSize = 16.sp,
        )

        // event title field
        LifeToolTextField(
            modifier = Modifier
                .constrainAs(
                    eventTitle,
                    remember(titleLabel, eventTitleLabel) {
                        // The field hangs below the heading and is linked to its own label, so
                        // both refs are keys.
                        eventTitleFieldConstraint(titleLabel, eventTitleLabel)
                    },
                )
                .height(
                    36.dp,
                ),
            enteredText = userEventTitle,
            onTextUpdated = {
                onEventTitleChanged(it)
            },
            placeholder = {
                Text(text = stringResource(id = R.string.life_tools_day_counter_creator_event_title))
            },
            shape = RoundedCornerShape(
                8.dp,
            ),
            fontStyle = TextStyle
                .Default
                .copy(fontSize = 20.sp),
            rounded = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = SuperTheme.colors.textPrimary,
                backgroundColor = SuperTheme.colors.calloutAreaGrey,
                cursorColor = SuperTheme.colors.blueHighlight,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )

        // event date value
        Text(
            modifier = Modifier
                .constrainAs(
                    eventDateValue,
                    remember(eventTitle, eventDateLabel) {
                        // The date value is placed relative to the title field and to its label.
                        // The label's constraint in turn points back at this value, so the two are
                        // positioned as a pair.
                        dateValueConstraint(eventTitle, eventDateLabel)
                    },
                )
                .wrapContentWidth()
                .wrapContentHeight()
                .clickable(
                    onClick = remember { dateClickAction(showDatePicker) },
                ),
            text = Date(selectedDateTimestamp).format(),
            color = SuperTheme.colors.textLink,
            fontSize = 20.sp,
        )

        // title for event date
        Text(
            modifier = Modifier
                .constrainAs(
                    eventDateLabel,
                    remember(eventDateValue) {
                        // The date label takes its position from the value ref rather than the
                        // other way round.
                        dateLabelConstraint(eventDateValue)
                    },
                )
                .wrapContentWidth()
                .padding(
                    start = 20.dp,
                    end = 12.dp,
                ),
            text = stringResource(id = R.string.life_tools_day_counter_creator_date_title),
            color = SuperTheme.colors.textSecondary,
            fontSize = 16.sp,
        )

        // title for notify switch
        Text(
            modifier = Modifier
                .constrainAs(
                    notifyTitle,
                    remember(notifyDesc) {
                        // The notify title is anchored to the description text, not to the rows
                        // above it.
                        notifyTitleConstraint(notifyDesc)
                    },
                )
                .wrapContentWidth()
                .padding(
                    start = 20.dp,
                    end = 12.dp,
                ),
            text = stringResource(id = R.string.life_tools_day_counter_creator_notify_title),
            color = SuperTheme.colors.textSecondary,
            fontSize = 16.sp,
        )

        // value for notify switch, i.e. descriptions
        Text(
            modifier = Modifier
                .constrainAs(
                    notifyDesc,
                    remember(eventDateValue, notifyTitle, notifySwitch) {
                        // The description ties together three refs: the date value above it, the
                        // notify title and the switch. A change to any of them rebuilds the
                        // lambda.
                        notifyDescConstraint(eventDateValue, notifyTitle, notifySwitch)
                    },
                ),
            text = stringResource(id = R.string.life_tools_day_counter_creator_notify_desc),
            color = SuperTheme.colors.textSecondary,
            fontSize = 20.sp,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // notify switch
        Switch(
            checked = notifyEnabled,
            onCheckedChange = {
                onNotifyEnabledChanged(it)
            },
            modifier = Modifier
                .constrainAs(
                    notifySwitch,
                    remember(notifyDesc) {
                        // The switch is placed against the description, so it follows the
                        // description's row.
                        notifySwitchConstraint(notifyDesc)
                    },
                ),
            colors = SwitchDefaults.colors(
                checkedThumbColor = SuperTheme.colors.buttonPrimary1BgActive,
                checkedTrackColor = SuperTheme.colors.buttonPrimary1BgActive,
                uncheckedThumbColor = SuperTheme.colors.iconTertiary,
                uncheckedTrackColor = SuperTheme.colors.iconTertiary,
            ),
        )

        // add button
        CommonButton(
            modifier = Modifier
                .constrainAs(
                    addButton,
                    remember(notifyDesc) {
                        // The add button is positioned relative to the description, which makes it
                        // the last element in the vertical chain.
                        addButtonConstraint(notifyDesc)
                    },
                ),
            text = stringResource(id = R.string.life_tools_day_counter_creator_add_button),
            spec = ButtonSpec(
                type = ButtonType.Primary(),
                size = ButtonSizeSpec.Large,
                status = userEventTitle.isNotEmpty(),
            ),
            onClick = remember(onCreateButtonClicked, userEventTitle, selectedDateTimestamp, notifyEnabled) {
                // The handler captures the current title, date and flag. It is keyed on all four
                // so that a click never submits values from an earlier composition. The button's
                // status is false while the title is empty.
                createButtonClickAction(
                    eventTitle = userEventTitle,
                    eventDate = selectedDateTimestamp,
                    notifyEnabled = notifyEnabled,
                    onCreateClicked = onCreateButtonClicked,
                )
            },
        )
    }

    // log the last change in constraint set
    // this is for animation playing the transition changes in constraint set
    SideEffect {
        // The container is cloned so that the snapshot is separate from the object that the next
        // reset and recomposition work on.
        val recentConstraintSet = RawConstraintSet(scope.containerObject.clone())
        // On the first run either slot is null, so both are set to the same snapshot and nothing
        // is sent. For example, the first pass gives start = end = S1, and a later pass sends S2
        // into the channel while start and end keep S1 here.
        if (start.value == null || end.value == null) {
            start.value = recentConstraintSet
            end.value = start.value
        } else {
            // trySend does not suspend. If the channel cannot take the set, the failure result is
            // ignored and that snapshot is dropped.
            channel.trySend(recentConstraintSet)
        }
    }
}

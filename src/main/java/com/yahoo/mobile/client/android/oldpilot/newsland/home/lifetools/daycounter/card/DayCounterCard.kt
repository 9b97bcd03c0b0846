package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.DayCounterEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.toDayCounterEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.toSortedEvents
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.flow.map

/** At most this many steps are counted when the card's numbers animate in. */
private const val ANIM_COUNT_MAX_STEPS = 9
private const val ANIM_COUNT_DELAY_MS = 60L

/**
 * The day counter card of the life tools page: a title row with "add" and "see all", then the
 * user's events sorted, each with its day count. Dragging the list asks the page to stop the
 * card reordering drag meanwhile; the counts animate in once when [showAnimation] is set.
 */
@Composable
fun DayCounterCard(
    eventList: List<BeltCard.DayCounter.Event>,
    onAddEventClicked: () -> Unit,
    onSeeAllClicked: () -> Unit,
    onEventClicked: (DayCounterEvent) -> Unit,
    showAnimation: Boolean,
    onDragEnabled: (Boolean) -> Unit,
    playAnimation: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val events = remember(eventList) {
        eventList.filter { it.shouldDisplayInBelt() }.map { it.toDayCounterEvent() }.toSortedEvents()
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(SuperTheme.colors.calloutAreaGrey, RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        Title(onAddEventClicked = onAddEventClicked, onSeeAllClicked = onSeeAllClicked)
        if (events.isEmpty()) {
            EmptyEvent(onAddEventClicked = onAddEventClicked)
        } else {
            EventList(
                events = events,
                hasNonEmptyEvents = true,
                onEventClicked = onEventClicked,
                showCountAnimation = showAnimation,
                onAnimationEnd = playAnimation,
                onDraggingList = onDragEnabled,
            )
        }
    }
}

@Composable
fun Title(
    modifier: Modifier = Modifier,
    onAddEventClicked: () -> Unit = {},
    onSeeAllClicked: () -> Unit = {},
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.life_tools_day_counter_list_title),
            modifier = Modifier.weight(1f),
            color = SuperTheme.colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = stringResource(R.string.life_tools_day_counter_creator_add_button),
            modifier = Modifier
                .size(28.dp)
                .clickable(onClick = onAddEventClicked)
                .padding(4.dp),
            tint = SuperTheme.colors.iconPrimary,
        )
        Icon(
            imageVector = Icons.Default.KeyboardArrowRight,
            contentDescription = stringResource(R.string.life_tools_day_counter_list_title),
            modifier = Modifier
                .size(28.dp)
                .clickable(onClick = onSeeAllClicked)
                .padding(4.dp),
            tint = SuperTheme.colors.iconPrimary,
        )
    }
}

@Composable
fun EmptyEvent(
    modifier: Modifier = Modifier,
    onAddEventClicked: () -> Unit = {},
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 80.dp)
            .clickable(onClick = onAddEventClicked),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.newsland_belt_daycounter_no_event_title),
            color = SuperTheme.colors.textSecondary,
            fontSize = 14.sp,
        )
    }
}

/**
 * The events, one row each; [hasNonEmptyEvents] false shows the empty hint instead.
 */
@Composable
fun EventList(
    events: List<DayCounterEvent>,
    hasNonEmptyEvents: Boolean,
    modifier: Modifier = Modifier,
    onEventClicked: (DayCounterEvent) -> Unit = {},
    showCountAnimation: Boolean = false,
    onAnimationEnd: () -> Unit = {},
    onDraggingList: (Boolean) -> Unit = {},
) {
    if (!hasNonEmptyEvents || events.isEmpty()) {
        EmptyEvent(modifier)
        return
    }
    val listState = rememberLazyListState()
    // While the list itself is dragged, the page's card drag is turned off.
    LaunchedEffect(listState) {
        listState.interactionSource.interactions
            .map { it is DragInteraction.Start }
            .collect(DraggingListCollector<Boolean>(onDraggingList))
    }
    val content = EventItemContent(events, onEventClicked, showCountAnimation, onAnimationEnd)
    val itemKey = ItemKeyLambda({ (it as DayCounterEvent).id }, events)
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(max = 180.dp),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(
            count = events.size,
            key = { index -> itemKey(index) ?: index },
            contentType = ItemContentTypeLambda(NullItemLambda, events),
        ) { index ->
            content.invoke(this, index)
        }
    }
}

/**
 * One event: title and date on the left, the day count on the right. A count animation steps
 * towards the count once when [showCountAnimation] is set.
 */
@Composable
fun EventItem(
    event: DayCounterEvent,
    showCountAnimation: Boolean,
    onAnimationEnd: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val days = remember(event) { mutableLongStateOf(event.getDisplayDays()) }
    val targetDays = remember(event) { mutableLongStateOf(event.getDisplayDays()) }
    LaunchedEffect(event, showCountAnimation) {
        if (!showCountAnimation) return@LaunchedEffect
        val steps = min(eventItemDays(days), ANIM_COUNT_MAX_STEPS.toLong()).toInt()
        when {
            steps == 0 -> animCountAction()
            event.type == DayCounterEvent.Type.Countdown ->
                countDownAnimation(steps, ANIM_COUNT_DELAY_MS, days, targetDays)
            else -> countUpAnimation(-steps, ANIM_COUNT_DELAY_MS, days, targetDays)
        }
        onAnimationEnd()
    }
    val background = if (event.isToday) SuperTheme.colors.reminderCountdown else Color.Transparent
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(background, RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = event.title,
                color = event.itemTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            Text(
                text = event.displayTime,
                color = event.itemTextColor,
                fontSize = 12.sp,
            )
        }
        if (event.isToday) {
            Text(
                text = stringResource(R.string.life_tools_card_day_counter_today),
                color = event.itemTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        } else {
            SlidingCounter(
                value = targetDays.longValue,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                color = event.itemTextColor,
            )
            Text(
                text = stringResource(R.string.life_tools_card_day_counter_day),
                modifier = Modifier.padding(start = 2.dp),
                color = event.itemTextColor,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * A number whose changed digits slide in: up when it grows, down when it shrinks.
 */
@Composable
fun SlidingCounter(
    value: Long,
    modifier: Modifier = Modifier,
    fontSize: TextUnit,
    fontWeight: FontWeight,
    color: Color,
) {
    AnimatedContent(
        targetState = value,
        modifier = modifier,
        transitionSpec = {
            val up = targetState > initialState
            val spec = spring<androidx.compose.ui.unit.IntOffset>(stiffness = Spring.StiffnessMediumLow)
            slideInVertically(spec) { if (up) it else -it } togetherWith
                slideOutVertically(spec) { if (up) -it else it }
        },
        label = "slidingCounter",
    ) { number ->
        Text(
            text = number.toString(),
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            maxLines = 1,
        )
    }
}

internal fun eventItemDays(days: MutableLongState): Long = days.longValue

internal fun eventItemSetTargetDays(targetDays: MutableLongState, value: Long) {
    targetDays.longValue = value
}

/** Sample events for the previews: past, today and coming ones. */
val mockEvents: List<BeltCard.DayCounter.Event> by lazy {
    val now = System.currentTimeMillis()
    val day = TimeUnit.DAYS.toMillis(1)
    listOf(
        BeltCard.DayCounter.Event(now - 3 * day, "Anniversary", now - 400 * day, now, false),
        BeltCard.DayCounter.Event(now - 2 * day, "Birthday", now + 12 * day, now, true),
        BeltCard.DayCounter.Event(now - 1 * day, "Trip", now, now, true),
        BeltCard.DayCounter.Event(now, "Exam", now + 123456 * day, now, false),
    )
}

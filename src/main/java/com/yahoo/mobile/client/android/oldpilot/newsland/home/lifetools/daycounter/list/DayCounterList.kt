/*
 * Shows a sheet-style panel that lists day-counter events, with a swipe-left gesture on each row
 * that reveals a delete button. DayCounterList converts the incoming Event list to DayCounterEvent
 * and sorts it with toSortedEvents. It then draws a handle bar and a header, followed by either an
 * empty-state view or ListContent. ListContent is a LazyColumn of ListItem rows keyed by event id.
 * Each ListItem slides a foreground (ItemBackground plus the date, title and count) over a fixed
 * delete button using an AnchoredDraggableState that it owns. ItemBackground and
 * getDateBackgroundColor pick colours from the event's type and isToday flag.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.list

import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard.DayCounter.Event
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.DayCounterEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.toDayCounterEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.toSortedEvents

import java.util.Calendar

import kotlin.math.roundToInt

/**
 * Entry point for the list panel; the caller supplies raw events and a delete callback, which is
 * passed down unchanged to every row.
 */
@Composable
fun DayCounterList(
    modifier: Modifier = Modifier,
    allEvents: List<Event>,
    onDeleteEventClicked: (DayCounterEvent) -> Unit = {},
) {
    // Mapping and sorting are not remembered, so they rerun on every recomposition of this
    // function; the row order is whatever toSortedEvents returns.
    val dayCounterEvents = allEvents.map { it.toDayCounterEvent() }.toSortedEvents()

    // One radius is resolved here and reused by the border and the background, so both draw the
    // same rounded top corners while the bottom corners stay square.
    val cornerRadius = dimensionResource(
        id = R.dimen.common_drawer_background_radius,
    )

    // The interop nested-scroll connection lets scrolling inside this Compose column cooperate
    // with a View-based nested-scrolling parent. Padding comes after background and border, so the
    // 20dp inset narrows only the children while the fill covers the full width.
    Column(
        modifier = modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .border(
                2.dp,
                SolidColor(SuperTheme.colors.backgroundLevel3),
                RoundedCornerShape(
                    topStart = cornerRadius,
                    topEnd = cornerRadius,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp,
                ),
            )
            .background(
                SuperTheme.colors.backgroundLevel3,
                RoundedCornerShape(
                    topStart = cornerRadius,
                    topEnd = cornerRadius,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp,
                ),
            )
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //region Draggable Handle
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            // A 36 by 4 dp bar centred across the width, drawn as a visual handle only; no drag
            // handling is attached to it here.
            Spacer(
                modifier = Modifier
                    .size(36.dp, 4.dp)
                    .align(Alignment.Center)
                    .background(
                        SuperTheme.colors.iconTertiaryAlt,
                    ),
            )
        }
        //endregion

        //region Title and Tips
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .padding(top = 16.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {

            //region Title
            Text(
                modifier = Modifier,
                text = stringResource(
                    id = R.string.life_tools_day_counter_list_title,
                ),
                fontSize = 18.sp,
                color = SuperTheme.colors.textPrimary,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
            )
            //endregion

            Spacer(modifier = Modifier.weight(1f))

            //region Tips
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.life_tools_day_counter_list_tip),
                fontSize = 14.sp,
                color = SuperTheme.colors.textSecondary,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Start,
            )
            //endregion
        }
        //endregion

        if (dayCounterEvents.isEmpty()) {
            // Inside the Column, fillMaxHeight(0.15f) takes 15% of the incoming maximum height and
            // pushes the empty-state content down from the header.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.15f)
                    .verticalScroll(rememberScrollState()),
            )
            //region Empty View
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // contentDescription is null, so accessibility services treat the illustration as
                // decorative.
                Image(
                    modifier = Modifier.size(
                        dimensionResource(R.dimen.common_empty_view_icon_size),
                    ),
                    painter = painterResource(R.drawable.common_img_no_content),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                )

                // Separates the illustration from the empty-state message by a fixed 20dp.
                Spacer(modifier = Modifier.height(20.dp))

                // Empty-state message, centred horizontally by the parent column's alignment.
                Text(
                    modifier = Modifier,
                    text = stringResource(R.string.life_tools_day_counter_list_empty),
                    fontSize = 16.sp,
                    color = SuperTheme.colors.textPrimary,
                )

                // Trailing 20dp space below the message inside the weighted column, which fills
                // whatever height is left.
                Spacer(modifier = Modifier.height(20.dp))
            }
            //endregion
        } else {
            // A 4dp gap between the header and the first row when there are events to show.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .verticalScroll(rememberScrollState()),
            )
            // Receives the already converted and sorted list, so ListContent and its rows never
            // see the raw Event type.
            ListContent(
                allEvents = dayCounterEvents,
                onDeleteEventClicked = onDeleteEventClicked,
            )
        }
    }
}

/**
 * Preview with four events: two dated now and two dated two days earlier via DAY_OF_YEAR minus 2.
 * Each pair differs only in notifyEnabled, so both the animated and the plain row variants appear.
 * All four have distinct createdTimeMillis values.
 */
@Preview(showBackground = true)
@Composable
fun DayCounterListPreview() {
    // SuperTheme must wrap the content because every colour below is read from SuperTheme.colors.
    SuperTheme {
        // The titles are sample text only; what counts is the spread of dates and notify flags.
        val mockList = listOf(
            Event(
                createdTimeMillis = 1L,
                title = "刚体和质点",
                eventTimeMillis = Calendar.getInstance().timeInMillis,
                lastUpdateMillis = Calendar.getInstance().timeInMillis,
                notifyEnabled = true,
            ),
            Event(
                createdTimeMillis = 2L,
                title = "刚体和质点",
                eventTimeMillis = Calendar.getInstance().timeInMillis,
                lastUpdateMillis = Calendar.getInstance().timeInMillis,
                notifyEnabled = false,
            ),
            Event(
                createdTimeMillis = 3L,
                title = "这部剧刷了很多遍",
                eventTimeMillis = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -2) }.timeInMillis,
                lastUpdateMillis = Calendar.getInstance().timeInMillis,
                notifyEnabled = true,
            ),
            Event(
                createdTimeMillis = 4L,
                title = "这部剧刷了很多遍",
                eventTimeMillis = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -2) }.timeInMillis,
                lastUpdateMillis = Calendar.getInstance().timeInMillis,
                notifyEnabled = false,
            ),
        )

        // The delete callback is left at its empty default, so tapping delete in the preview does
        // nothing.
        DayCounterList(
            allEvents = mockList,
        )
    }
}

/**
 * Paints the full-size backdrop of a row and, when notifications are on, a Lottie animation pinned
 * to its right edge. The colour and animation depend on the event type and, for countdowns, on
 * isToday.
 */
@Composable
private fun ItemBackground(
    event: DayCounterEvent,
    modifier: Modifier = Modifier,
) {
    // The colour layer is chosen before layout. A countdown due today gets a vertical gradient, a
    // future countdown gets reminderCountdown, and an accumulated event gets reminderMemory.
    val gradientBackground = when (event.type) {
        DayCounterEvent.Type.Countdown -> {
            if (event.isToday) {
                // The second background draws on top of the gradient, so the 10% white tint
                // lightens the gradient and is not hidden by it.
                Modifier.background(
                    Brush.verticalGradient(
                        colors = listOf(
                            SuperTheme.colors.pureThanos,
                            SuperTheme.colors.pureStarfish,
                        ),
                    ),
                ).background(
                    color = SuperTheme.colors.pureWhite.copy(alpha = 0.1f),
                )
            } else {
                // A countdown that is not due today uses a flat colour, with no gradient or tint.
                Modifier.background(SuperTheme.colors.reminderCountdown)
            }
        }

        DayCounterEvent.Type.Accumulated -> {
            // Accumulated events ignore isToday and always use the flat memory colour.
            Modifier.background(SuperTheme.colors.reminderMemory)
        }
    }

    // backgroundLevel3 is painted first, so any translucency in the chosen layer blends with the
    // sheet colour instead of with whatever is behind the row.
    Box(
        modifier = modifier
            .background(SuperTheme.colors.backgroundLevel3)
            .fillMaxSize()
            .then(gradientBackground),
    ) {
        // The Lottie animation is shown only when notifyEnabled is true; with notifications off,
        // the row shows just the colour layer.
        when (event.type) {
            DayCounterEvent.Type.Countdown -> {
                if (event.notifyEnabled) {
                    // fillMaxHeight with wrapContentWidth and CenterEnd keeps the animation at row
                    // height against the right edge, and FillBounds stretches it to those bounds.
                    LottieAnimation(
                        modifier = Modifier
                            .fillMaxHeight()
                            .wrapContentWidth()
                            .align(Alignment.CenterEnd),
                        composition = if (event.isToday) {
                            // Each branch is its own remember call site, so a change in isToday
                            // loads the other asset. The composition's value is null until the
                            // asset has loaded, and nothing is drawn until then.
                            rememberLottieComposition(
                                LottieCompositionSpec.Asset(
                                    "lifetools_day_counter_list_countdown_today_notify.lottie",
                                ),
                            ).value
                        } else {
                            // Asset used for a countdown with notifications on that is not due
                            // today.
                            rememberLottieComposition(
                                LottieCompositionSpec.Asset(
                                    "lifetools_day_counter_list_countdown_normal_notify.lottie",
                                ),
                            ).value
                        },
                        contentScale = ContentScale.FillBounds,
                    )
                }
            }

            // Accumulated rows have a single notify asset regardless of the date.
            DayCounterEvent.Type.Accumulated -> {
                if (event.notifyEnabled) {
                    // Uses the same placement and scaling as the countdown animation, so both row
                    // types line up identically.
                    LottieAnimation(
                        modifier = Modifier
                            .fillMaxHeight()
                            .wrapContentWidth()
                            .align(Alignment.CenterEnd),
                        composition = rememberLottieComposition(
                            LottieCompositionSpec.Asset(
                                "lifetools_day_counter_list_accumulated_notify.lottie",
                            ),
                        ).value,
                        contentScale = ContentScale.FillBounds,
                    )
                }
            }
        }
    }
}

/**
 * Lazily lays out the rows with 8dp between them and 20dp of bottom padding, so the last row
 * clears the sheet's bottom edge.
 */
@Composable
fun ListContent(
    modifier: Modifier = Modifier,
    allEvents: List<DayCounterEvent>,
    onDeleteEventClicked: (DayCounterEvent) -> Unit = {},
) {
    // Start, end and top padding are zero because the parent column already applies the 20dp
    // horizontal inset.
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(
            start = 0.dp,
            end = 0.dp,
            top = 0.dp,
            bottom = 20.dp,
        ),
    ) {
        // Keys must be unique within the list, otherwise LazyColumn throws. Stable id keys let
        // animateItem move a row when sorting changes. With both fade specs null, rows appear and
        // disappear at once and only position changes animate, using a spring at stiffness 400.
        items(
            items = allEvents,
            key = {
                it.id
            },
        ) { event ->
            ListItem(
                modifier = Modifier.animateItem(
                    fadeInSpec = null,
                    placementSpec = spring(
                        stiffness = 400f,
                        visibilityThreshold = IntOffset.VisibilityThreshold,
                    ),
                    fadeOutSpec = null,
                ),
                event = event,
                onDeleteEventClicked = onDeleteEventClicked,
            )
        }
    }
}

/**
 * One 44dp swipeable row clipped to 4dp corners. A delete button sits underneath on the right, and
 * a foreground layer slides left to expose it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ListItem(
    modifier: Modifier = Modifier,
    event: DayCounterEvent,
    onDeleteEventClicked: (DayCounterEvent) -> Unit = {},
) {
    // Clipping at this outer Box also hides the delete button's corners and anything of the
    // foreground that slides past the row's bounds.
    Box(
        modifier
            .height(44.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp)),
    ) {
        //region Operations
        val density = LocalDensity.current
        // 64.dp is the width of the delete button
        val widthPx = with(density) { 64.dp.toPx() }
        // Decay spec used when a fling carries past the threshold and the state settles to an
        // anchor.
        val decayAnimationSpec = rememberSplineBasedDecay<Float>()
        // remember has no keys, so the anchors keep the widthPx and density captured at first
        // composition. Offsets run from 0 (Center, closed) to minus 64dp in px (Right, open). At
        // density 3 that is -192px. The positional threshold is half that distance, 96px, so
        // releasing at -100px snaps open and releasing at -90px snaps back. A fling faster than
        // 100dp/s (300px/s at density 3) settles by direction regardless of distance.
        val state = remember {
            AnchoredDraggableState(
                initialValue = DragActionAnchors.Center,
                anchors = DraggableAnchors {
                    // The closed position: the foreground covers the whole row and hides the
                    // button.
                    DragActionAnchors.Center at 0f
                    // A negative x moves the foreground left by exactly the button width, so at
                    // this anchor the button is fully uncovered.
                    DragActionAnchors.Right at -widthPx
                },
                positionalThreshold = { distance: Float -> distance * 0.5f },
                velocityThreshold = { with(density) { 100.dp.toPx() } },
                snapAnimationSpec = tween(),
                decayAnimationSpec = decayAnimationSpec,
            )
        }

        // This Box is drawn before the foreground, so it stays covered until the row is dragged.
        // Its 64dp width matches the anchor distance.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(64.dp)
                .background(SuperTheme.colors.redHighlight)
                .align(Alignment.CenterEnd)
                .clickable {
                    // Only reports the event; the row's drag state is not changed here, and
                    // removal is left to the caller.
                    onDeleteEventClicked(event)
                },
            contentAlignment = Alignment.Center,
        ) {
            // Label text in the inverted text colour on the red highlight fill.
            Text(
                modifier = Modifier
                    .wrapContentSize(),
                text = stringResource(id = R.string.life_tools_day_counter_list_delete),
                color = SuperTheme.colors.textInverted,
                fontWeight = FontWeight.Medium,
            )
        }

        // offset runs before anchoredDraggable, so the drag handling moves with the visible
        // content instead of staying at the original position.
        Box(
            modifier = Modifier
                .offset {
                    // The offset is read inside the lambda, during placement, so dragging moves
                    // the layer without recomposing the row. The float is rounded to whole pixels,
                    // for example -95.6 becomes -96.
                    IntOffset(
                        x = state
                            .requireOffset()
                            .roundToInt(),
                        y = 0,
                    )
                }
                .anchoredDraggable(
                    state = state,
                    reverseDirection = false,
                    orientation = Orientation.Horizontal,
                ),
        ) {
            //endregion

            //region Background
            ItemBackground(
                modifier = Modifier,
                event = event,
            )
            //endregion

            val itemTextColor = event.itemTextColor

            // Row layout from left to right: date badge, title, then the status and count. The 4dp
            // start and 12dp end padding sit inside the sliding layer.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 4.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                //region Time
                // Dates keep their size regardless of the user's font scale.
                CompositionLocalProvider(
                    LocalDensity provides Density(
                        density = LocalDensity.current.density,
                        fontScale = 1f,
                    ),
                ) {
                    // A 36dp square badge whose tint comes from getDateBackgroundColor. The
                    // fontScale-1 density above keeps both lines of text fitting in it.
                    Column(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(
                                color = getDateBackgroundColor(event),
                            ),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Date line of the badge, taken preformatted from the event.
                        Text(
                            modifier = Modifier,
                            text = event.displayDate,
                            fontSize = 12.sp,
                            color = itemTextColor,
                            fontWeight = FontWeight.Medium,
                        )

                        Spacer(modifier = Modifier.height(4.dp))

                        // Year line in a smaller size below the date.
                        Text(
                            modifier = Modifier,
                            text = event.displayYear,
                            fontSize = 10.sp,
                            color = itemTextColor,
                        )
                    }
                }
                //endregion

                Spacer(modifier = Modifier.width(8.dp))

                // weight(1f) gives the title whatever width the badge and the count leave over, so
                // the count is never squeezed.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // A single line with ellipsis, so a long title shortens instead of wrapping
                    // past the 44dp height.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = event.title,
                        fontSize = 14.sp,
                        color = itemTextColor,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }

                Spacer(modifier = Modifier.width(8.dp))

                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End,
                ) {
                    // A row due today replaces the status, number and unit with one large today
                    // label.
                    if (event.isToday) {
                        Text(
                            modifier = Modifier,
                            text = stringResource(id = R.string.life_tools_card_day_counter_today),
                            fontSize = 24.sp,
                            color = itemTextColor,
                            fontWeight = FontWeight.Medium,
                        )
                    } else {
                        // The status wording comes from the resource id carried by the event, so
                        // the row does not choose the wording itself.
                        Text(
                            modifier = Modifier,
                            text = stringResource(id = event.statusDescResId),
                            fontSize = 14.sp,
                            color = itemTextColor,
                            maxLines = 1,
                        )

                        Spacer(modifier = Modifier.width(2.dp))

                        // The day count from getDisplayDays, drawn larger than the words around
                        // it.
                        Text(
                            modifier = Modifier,
                            text = event.getDisplayDays().toString(),
                            fontSize = 24.sp,
                            color = itemTextColor,
                            fontWeight = FontWeight.Medium,
                        )

                        // The same 2dp gap as before the number, so the number sits evenly between
                        // its two labels.
                        Spacer(modifier = Modifier.width(2.dp))

                        // Unit label that follows the number.
                        Text(
                            modifier = Modifier,
                            text = stringResource(
                                id = R.string.life_tools_card_day_counter_day,
                            ),
                            fontSize = 14.sp,
                            color = itemTextColor,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Tints the date badge with white: 10% for a countdown due today, so it stays subtle on the
 * gradient, and 50% in every other case. It is Composable only because it reads theme colours.
 */
@Composable
private fun getDateBackgroundColor(event: DayCounterEvent): Color =
    when (event.type) {
        // Countdown rows are the only ones where isToday changes the badge tint.
        DayCounterEvent.Type.Countdown -> {
            if (event.isToday) {
                SuperTheme.colors.pureWhite.copy(alpha = 0.1f)
            } else {
                SuperTheme.colors.pureWhite.copy(alpha = 0.5f)
            }
        }

        // Accumulated rows always get the 50% tint, whatever the date.
        DayCounterEvent.Type.Accumulated -> {
            SuperTheme.colors.pureWhite.copy(alpha = 0.5f)
        }
    }

/**
 * Previews a future countdown with notifications on. It shows the flat countdown colour, the
 * normal notify animation, the 50% badge tint, and the status plus day count.
 */
@Preview(showBackground = true)
@Composable
fun ListItemPreview() {
    // The DayCounterEvent is built directly, so this preview skips the conversion and sorting done
    // in DayCounterList.
    SuperTheme {
        ListItem(
            modifier = Modifier,
            event = DayCounterEvent(
                id = 1L,
                title = "刚体和质点",
                eventTime = Calendar.getInstance().timeInMillis,
                lastUpdateTime = Calendar.getInstance().timeInMillis,
                notifyEnabled = true,
                diffDays = 0L,
                type = DayCounterEvent.Type.Countdown,
                displayDate = "12/31",
                displayYear = "2024",
                isToday = false,
                statusDescResId = R.string.life_tools_card_day_counter_status_countdown,
            ),
        )
    }
}

/**
 * Previews the same countdown marked isToday. It shows the gradient with the white tint, the today
 * notify animation, the 10% badge tint, and the large today label instead of a number.
 */
@Preview(showBackground = true)
@Composable
fun ListItemTodayPreview() {
    // Only isToday, the title and the status resource differ from the previous preview, so the two
    // can be compared side by side.
    SuperTheme {
        ListItem(
            modifier = Modifier,
            event = DayCounterEvent(
                id = 1L,
                title = "知乎",
                eventTime = Calendar.getInstance().timeInMillis,
                lastUpdateTime = Calendar.getInstance().timeInMillis,
                notifyEnabled = true,
                diffDays = 0L,
                type = DayCounterEvent.Type.Countdown,
                displayDate = "12/31",
                displayYear = "2024",
                isToday = true,
                statusDescResId = R.string.life_tools_card_day_counter_status_today,
            ),
        )
    }
}

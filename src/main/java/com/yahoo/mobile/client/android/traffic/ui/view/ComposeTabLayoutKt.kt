/*
 * Renders a scrollable tab row whose selection, text style and indicator follow a Compose
 * PagerState. ComposeTabLayout reads the pager's current page to color and weight each title.
 * Tapping a title launches an animated scroll to that page in a remembered coroutine scope. The
 * indicator is sized and placed by tabIndicatorOffset, which uses evaluate and the pager's offset
 * fraction to blend the current tab with its neighbour, so the indicator slides while the user
 * swipes. Tab widths come from tabWidth, which depends on the style, the tab count and the width
 * measured by BoxWithConstraints.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.TabPosition
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusFontSize
import com.yahoo.mobile.client.android.traffic.ui.theme.textDp
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper
import com.yahoo.mobile.client.android.traffic.utils.extensions.launchSafely
import kotlin.math.abs
import kotlinx.collections.immutable.ImmutableList

/**
 * Scrollable tab row bound to a [PagerState]; tapping a tab animates the pager to its page.
 */
@Composable
fun ComposeTabLayout(
    modifier: Modifier = Modifier,
    tabStyle: TabStyle,
    titles: ImmutableList<String>,
    containerColor: Color = LocalBusColor.current.background_level_2,
    pagerState: PagerState
) {
    // The scope is bound to this composition, so a pending page animation is cancelled when the
    // tab layout leaves composition.
    val scope = rememberCoroutineScope()

    // Legacy tabs scale with the user's app font size setting through textDp, while Bus tabs
    // always use a fixed 16.sp.
    val textSize: TextUnit = when (tabStyle) {
        TabStyle.Legacy -> when (LocalBusFontSize.current.appFontSize) {
            SettingsHelper.AppFontSize.Normal -> 20.textDp
            SettingsHelper.AppFontSize.Large -> 24.textDp
            SettingsHelper.AppFontSize.Huge -> 28.textDp
        }
        TabStyle.Bus -> 16.sp
    }
    // BoxWithConstraints supplies maxWidth, which tabWidth needs to split the row between two Bus
    // tabs.
    BoxWithConstraints {
        // This local shadows the modifier parameter, adding full width and a 2.dp shadow to
        // whatever the caller passed.
        val modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .shadow(2.dp)
        // An edgePadding of 0.dp lets the first tab start at the row's edge, and the empty divider
        // lambda draws no line under the tabs; the indicator is a custom Box.
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = modifier,
            backgroundColor = containerColor,
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                Box(
                    Modifier
                        .tabIndicatorOffset(
                            tabPositions = tabPositions,
                            indicatorHeight = tabStyle.indicatorHeight,
                            indicatorWidth = tabStyle.indicatorWidth,
                            indicatorBottomOffset = tabStyle.indicatorBottomOffset,
                            currentPage = pagerState.currentPage,
                            currentPageOffsetFraction = pagerState.currentPageOffsetFraction
                        )
                        .background(
                            color = LocalBusColor.current.underline_tab_indicator,
                            shape = tabStyle.indicatorShape
                        )
                )
            },
            divider = { }
        ) {
            val tabHorizontalPadding = tabStyle.tabHorizontalPadding
            // Each title's index is used as its page index. The indicator reads
            // tabPositions[currentPage], so the pager must not have more pages than there are
            // titles.
            titles.forEachIndexed { index, s ->
                val selected = pagerState.currentPage == index
                val textColor = if (selected) {
                    LocalBusColor.current.text_primary
                } else {
                    LocalBusColor.current.text_secondary
                }
                // Legacy passes null, which leaves Text's default weight, while Bus bolds only the
                // selected tab.
                val fontWeight: FontWeight? = when (tabStyle) {
                    TabStyle.Legacy -> null
                    TabStyle.Bus -> if (pagerState.currentPage == index) FontWeight.Bold else FontWeight.Normal
                }
                Text(
                    text = s,
                    modifier = Modifier
                        .clickable(onClickLabel = s, onClick = {
                            scope.launchSafely {
                                // animateScrollToPage suspends, which is why it runs inside the
                                // scope rather than directly in the click handler.
                                pagerState.animateScrollToPage(index)
                            }
                        })
                        .padding(
                            start = tabHorizontalPadding,
                            top = tabStyle.tabTopPadding,
                            end = tabHorizontalPadding,
                            bottom = tabStyle.tabBottomPadding
                        )
                        .tabWidth(
                            tabStyle,
                            tabHorizontalPadding,
                            titles.size,
                            maxWidth
                        )
                        .wrapContentHeight(Alignment.CenterVertically),
                    color = textColor,
                    fontSize = textSize,
                    fontWeight = fontWeight,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * For Bus with exactly two tabs, each tab's content gets a fixed width. For example, a maxWidth of
 * 360.dp and a padding of 16.dp give (360 - 64) / 2 = 148.dp. Padding is applied before this
 * modifier, so two tabs of 148 + 32 fill the row exactly. Other tab counts, and the Legacy style,
 * wrap their text.
 */
@SuppressLint("UnnecessaryComposedModifier")
private fun Modifier.tabWidth(
    style: TabStyle,
    horizontalPadding: Dp,
    tabCount: Int,
    maxTabWidth: Dp
): Modifier {
    return composed {
        when (style) {
            TabStyle.Legacy -> wrapContentWidth(Alignment.CenterHorizontally)
            TabStyle.Bus -> {
                val currentModifier = if (tabCount == 2) {
                    val tabWidth = (maxTabWidth - horizontalPadding * 4f) / 2
                    width(tabWidth)
                } else {
                    wrapContentWidth(Alignment.CenterHorizontally)
                }
                // This local shadows the parameter and caps every Bus tab. With 360.dp the cap is
                // 304.dp, which matters only for wrapped tabs with long titles.
                val maxTabWidth = maxTabWidth - 56.dp
                currentModifier.widthIn(max = maxTabWidth)
            }
        }
    }
}

// Positions and sizes the indicator, following the pager's scroll between tabs.
@SuppressLint("UnnecessaryComposedModifier")
private fun Modifier.tabIndicatorOffset(
    tabPositions: List<TabPosition>,
    indicatorHeight: Dp,
    indicatorWidth: Dp? = null,
    indicatorBottomOffset: Dp = 0.dp,
    currentPage: Int,
    currentPageOffsetFraction: Float
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        // Debug inspector info only; it shows the current tab's position in layout tools.
        name = "tabIndicatorOffset"
        value = tabPositions[currentPage]
    }
) {
    // Without an indicator width the indicator starts at the tab's left edge,
    // otherwise it is centered inside the tab.
    val indicatorOffset = evaluate(
        {
            // For example, a tab spanning 100.dp to 200.dp with a 40.dp indicator gives (100 +
            // 200) / 2 - 20 = 130.dp.
            if (indicatorWidth == null) {
                tabPositions[it].left
            } else {
                (tabPositions[it].left + tabPositions[it].right) / 2 - indicatorWidth / 2
            }
        },
        currentPage,
        currentPageOffsetFraction
    )
    // Without a fixed width, the width is interpolated as well, so the indicator stretches between
    // tab widths mid-swipe. A fixed width stays constant.
    val finalIndicatorWidth = if (indicatorWidth == null) {
        evaluate({ tabPositions[it].width }, currentPage, currentPageOffsetFraction)
    } else {
        indicatorWidth
    }

    // fillMaxWidth followed by wrapContentSize(BottomStart) pins the indicator to the bottom-left
    // of its slot. The x offset is then measured from the row's left edge, and a positive y offset
    // moves it further down.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset, y = indicatorBottomOffset)
        .height(indicatorHeight)
        .width(finalIndicatorWidth)
}

/**
 * Interpolate between the [Dp] values of the current position and its neighbour in the scroll direction.
 */
private fun evaluate(
    getValue: (Int) -> Dp, currentPosition: Int,
    fraction: Float
): Dp {
    // A zero fraction means the pager rests on currentPosition, so no neighbour is read, which
    // also avoids indexing past the first or last tab.
    if (fraction == 0f) {
        return getValue(currentPosition)
    }
    // A positive fraction blends toward the next position. With fraction 0.25 and values 0.dp and
    // 100.dp, the result is 0.75 * 0 + 100 * 0.25 = 25.dp.
    if (fraction > 0f) {
        return (1 - fraction) * getValue(currentPosition) + getValue(currentPosition + 1) * fraction
    }
    // A negative fraction blends toward the previous position. With fraction -0.25, a previous
    // value of 0.dp and a current value of 100.dp, the result is 0.25 * 0 + 0.75 * 100 = 75.dp.
    return abs(fraction) * getValue(currentPosition - 1) + (1 - abs(fraction)) * getValue(currentPosition)
}

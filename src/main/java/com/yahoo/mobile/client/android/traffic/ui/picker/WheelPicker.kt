/*
 * Builds Compose wheel pickers. Each wheel is a LazyColumn whose rows snap so that one item rests
 * in the middle row, and one or two text wheels sit over a shared coloured selection bar.
 * DualTextWheelPicker and TextWheelPicker wrap SingleTextWheelPicker instances in
 * WheelPickerContainer, which draws the bar. SingleTextWheelPicker turns strings into rows and
 * reports both index and string, while WheelPicker owns the scroll state. The caller owns the
 * selection: WheelPicker scrolls to each new selectedIndex and reports the index where a user
 * scroll settles, and a row is styled as selected only when it matches the selectedIndex passed
 * back in.
 */
package com.yahoo.mobile.client.android.traffic.ui.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter

/**
 * Two independent text wheels share one row, each taking half its width through weight(1f). The
 * styling parameters apply to both, while each wheel has its own list, selected index and
 * callback. One selection bar spans the full width, behind both wheels.
 */
@Composable
fun DualTextWheelPicker(
    firstList: ImmutableList<String>,
    firstSelectedIndex: Int,
    onFirstSelected: (index: Int, item: String) -> Unit,
    secondList: ImmutableList<String>,
    secondSelectedIndex: Int,
    onSecondSelected: (index: Int, item: String) -> Unit,
    lineHeight: Dp = TextWheelPickerDefault.lineHeight(),
    itemVerticalPadding: Dp = TextWheelPickerDefault.itemVerticalPadding,
    visibleItemCount: Int = 7,
    selectedTextSize: TextUnit = TextWheelPickerDefault.selectedTextSize(),
    unselectedTextSize: TextUnit = TextWheelPickerDefault.unselectedTextSize(),
    selectedTextColor: Color = TextWheelPickerDefault.selectedTextColor(),
    unselectedTextColor: Color = TextWheelPickerDefault.unselectedTextColor(),
    selectionBarColor: Color = TextWheelPickerDefault.selectionBarColor()
) {
    WheelPickerContainer(
        selectionBarColor = selectionBarColor,
        lineHeight = lineHeight,
        itemVerticalPadding = itemVerticalPadding
    ) {
        SingleTextWheelPicker(
            modifier = Modifier.weight(1f),
            lineHeight = lineHeight,
            itemVerticalPadding = itemVerticalPadding,
            visibleItemCount = visibleItemCount,
            selectedTextColor = selectedTextColor,
            selectedTextSize = selectedTextSize,
            unselectedTextColor = unselectedTextColor,
            unselectedTextSize = unselectedTextSize,
            selectedIndex = firstSelectedIndex,
            list = firstList,
            onItemSelected = onFirstSelected
        )

        SingleTextWheelPicker(
            modifier = Modifier.weight(1f),
            lineHeight = lineHeight,
            itemVerticalPadding = itemVerticalPadding,
            visibleItemCount = visibleItemCount,
            selectedTextColor = selectedTextColor,
            selectedTextSize = selectedTextSize,
            unselectedTextColor = unselectedTextColor,
            unselectedTextSize = unselectedTextSize,
            selectedIndex = secondSelectedIndex,
            list = secondList,
            onItemSelected = onSecondSelected
        )
    }
}

@Composable
@Preview(backgroundColor = 0xFFFFFFFF)
private fun DualTextWheelPickerPreview() {
    // Ten-item wheels, the first centred on index 4 and the second on index 0. The callbacks
    // ignore selections, so the highlighted rows never change after scrolling.
    DualTextWheelPicker(
        firstList = (0..9).map { "First $it" }.toImmutableList(),
        firstSelectedIndex = 4,
        onFirstSelected = { _, _ -> },
        secondList = (0..9).map { "Second $it" }.toImmutableList(),
        secondSelectedIndex = 0,
        onSecondSelected = { _, _ -> }
    )
}

/**
 * Adapts a string list to WheelPicker and reports each selection as both index and string. Its row
 * height must match the one WheelPickerContainer computes from the same two values, or the
 * selection bar and the centred row drift apart.
 */
@Composable
private fun SingleTextWheelPicker(
    modifier: Modifier,
    lineHeight: Dp = TextWheelPickerDefault.lineHeight(),
    itemVerticalPadding: Dp = TextWheelPickerDefault.itemVerticalPadding,
    visibleItemCount: Int = 7,
    selectedTextColor: Color = TextWheelPickerDefault.selectedTextColor(),
    selectedTextSize: TextUnit = TextWheelPickerDefault.selectedTextSize(),
    unselectedTextColor: Color = TextWheelPickerDefault.unselectedTextColor(),
    unselectedTextSize: TextUnit = TextWheelPickerDefault.unselectedTextSize(),
    selectedIndex: Int,
    list: ImmutableList<String>,
    onItemSelected: (index: Int, item: String) -> Unit
) {
    // Example: a 24.dp line with 8.dp padding gives 40.dp rows.
    val itemHeight = lineHeight + 2 * itemVerticalPadding
    // Remembered so WheelPicker keeps receiving the same lambda until the callback or the list
    // changes; it looks up the string for the index that a scroll settles on.
    val onItemClick: (index: Int) -> Unit = remember(onItemSelected, list) {
        { index ->
            onItemSelected(index, list[index])
        }
    }

    // Tapping a row reports it directly through clickable, without scrolling; the wheel then moves
    // only if the caller passes the tapped index back as selectedIndex.
    WheelPicker(
        modifier = modifier,
        selectedIndex = selectedIndex,
        itemCount = list.size,
        itemHeight = itemHeight,
        visibleItemCount = visibleItemCount,
        onScrollFinish = onItemClick,
    ) { index, isSelected ->
        Text(
            text = list[index],
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .padding(vertical = itemVerticalPadding)
                .wrapContentHeight(Alignment.CenterVertically)
                .clickable { onItemSelected(index, list[index]) },
            color = if (isSelected) selectedTextColor else unselectedTextColor,
            fontSize = if (isSelected) selectedTextSize else unselectedTextSize,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Single-wheel variant. Unlike DualTextWheelPicker, the caller's modifier goes to the wheel itself
 * rather than to the full-width Row that paints the bar.
 */
@Composable
fun TextWheelPicker(
    modifier: Modifier,
    lineHeight: Dp = TextWheelPickerDefault.lineHeight(),
    itemVerticalPadding: Dp = TextWheelPickerDefault.itemVerticalPadding,
    visibleItemCount: Int = 7,
    selectedTextColor: Color = TextWheelPickerDefault.selectedTextColor(),
    selectedTextSize: TextUnit = TextWheelPickerDefault.selectedTextSize(),
    unselectedTextColor: Color = TextWheelPickerDefault.unselectedTextColor(),
    unselectedTextSize: TextUnit = TextWheelPickerDefault.unselectedTextSize(),
    selectionBarColor: Color = TextWheelPickerDefault.selectionBarColor(),
    selectedIndex: Int,
    list: ImmutableList<String>,
    onListItemSelected: (index: Int, item: String) -> Unit
) {
    WheelPickerContainer(
        selectionBarColor = selectionBarColor,
        lineHeight = lineHeight,
        itemVerticalPadding = itemVerticalPadding
    ) {
        // the modifier used to adjust the width of each SingleTextWheelPicker.
        SingleTextWheelPicker(
            modifier = modifier,
            lineHeight = lineHeight,
            itemVerticalPadding = itemVerticalPadding,
            visibleItemCount = visibleItemCount,
            selectedTextColor = selectedTextColor,
            selectedTextSize = selectedTextSize,
            unselectedTextColor = unselectedTextColor,
            unselectedTextSize = unselectedTextSize,
            selectedIndex = selectedIndex,
            list = list,
            onItemSelected = onListItemSelected
        )
    }
}

/**
 * Generic snapping wheel: content renders each row inside a Box of itemHeight, and onScrollFinish
 * fires with the index that a user-driven scroll settles on. Scrolls started by a change of
 * selectedIndex are tracked with a flag, so their arrival is not reported back as a new choice.
 */
@Composable
fun WheelPicker(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    itemCount: Int,
    itemHeight: Dp,
    visibleItemCount: Int,
    onScrollFinish: (Int) -> Unit,
    content: @Composable BoxScope.(position: Int, isSelected: Boolean) -> Unit,
) {
    // Snap threshold. With 40.dp rows at density 2.0 this is 40f px, so an offset of 39 px snaps
    // back and one of 40 px snaps forward.
    val itemHalfHeightToPx = LocalDensity.current.run {
        itemHeight.toPx() / 2
    }

    // The collector below is launched only once, so it reads the callback through this state in
    // order to call the latest one.
    val currentOnScrollFinish by rememberUpdatedState(onScrollFinish)
    val listState = rememberLazyListState()
    // True while a scroll started by selectedIndex is under way. Keying rememberSaveable on
    // selectedIndex starts a fresh false value for each new index, which the effect keyed on
    // selectedIndex then sets to true.
    var isScrollingBySelectedIndex by rememberSaveable(selectedIndex) { mutableStateOf(false) }

    // Snaps the wheel once scrolling stops. The effect relaunches whenever scrolling starts or
    // stops or the flag flips, but it acts only while the list is idle.
    LaunchedEffect(
        key1 = listState.isScrollInProgress,
        key2 = isScrollingBySelectedIndex
    ) {
        // Still dragging or flinging; the effect runs again when isScrollInProgress turns false.
        if (listState.isScrollInProgress) {
            return@LaunchedEffect
        }

        // A programmatic scroll that landed exactly on an item needs no correction.
        if (listState.firstVisibleItemScrollOffset == 0 && isScrollingBySelectedIndex) {
            return@LaunchedEffect
        }

        when {
            // animateScrollToItem without an offset aligns the item with the start of the content,
            // just below the top padding, which is the middle row. Example: index 5 with a 10 px
            // offset against a 40 px half stays on 5.
            listState.firstVisibleItemScrollOffset < itemHalfHeightToPx -> {
                listState.animateScrollToItem(listState.firstVisibleItemIndex)
            }
            // An offset of exactly half an item rounds forward to the next one.
            listState.firstVisibleItemScrollOffset >= itemHalfHeightToPx -> {
                // Past halfway, the next item is nearer the middle row, so the wheel advances by
                // one.
                listState.animateScrollToItem(listState.firstVisibleItemIndex + 1)
            }
            else -> Unit
        }
    }

    // Reports settled positions: it emits each time scrolling stops with the offset at zero, that
    // is, with an item exactly in the middle row. drop(1) skips the first emission that passes the
    // filter, so the state seen when collection begins is not reported.
    LaunchedEffect(listState) {
        snapshotFlow { listState.isScrollInProgress }
            .filter { !it && listState.firstVisibleItemScrollOffset == 0 }
            .drop(1)
            .collect {
                // A settle caused by the selectedIndex scroll only clears the flag, because the
                // caller already chose that index.
                if (isScrollingBySelectedIndex) {
                    isScrollingBySelectedIndex = false
                } else {
                    // User scroll: the item now in the middle row is the new choice.
                    currentOnScrollFinish(listState.firstVisibleItemIndex)
                }
            }
    }

    // Runs for the initial selectedIndex and for every later one. The flag is raised before
    // scrolling so that the resulting settle is not echoed back to the caller.
    LaunchedEffect(selectedIndex) {
        isScrollingBySelectedIndex = true
        // Since the top padding already equals visibleItemCount / 2 rows, no offset argument is
        // needed to centre the item.
        listState.animateScrollToItem(selectedIndex)
    }

    // Example: 7 rows of 40.dp give a height of 280.dp. The padding is visibleItemCount / 2 rows,
    // by integer division (3 for 7), above and below, so even the first and last items can reach
    // the middle row.
    LazyColumn(
        modifier = modifier.height(itemHeight * visibleItemCount),
        state = listState,
        contentPadding = PaddingValues(vertical = itemHeight * (visibleItemCount / 2))
    ) {
        // Rows are keyed by their position.
        items(
            count = itemCount,
            key = { it }
        ) { index ->
            Box(
                modifier = Modifier.height(itemHeight),
                contentAlignment = Alignment.Center
            ) {
                // Selection styling follows the selectedIndex argument, not the scroll position,
                // so the highlight moves only when the caller passes a new index.
                content(index, selectedIndex == index)
            }
        }
    }
}

/**
 * Lays the wheels side by side at full width and paints the selection bar one row tall and three
 * rows down. It therefore lines up with a centred wheel when visibleItemCount / 2 is 3, as with
 * the default of 7. The row height is recomputed from lineHeight and itemVerticalPadding and must
 * equal the wheels' itemHeight.
 */
@Composable
private fun WheelPickerContainer(
    selectionBarColor: Color = TextWheelPickerDefault.selectionBarColor(),
    lineHeight: Dp = TextWheelPickerDefault.lineHeight(),
    itemVerticalPadding: Dp = TextWheelPickerDefault.itemVerticalPadding,
    content: @Composable (RowScope.() -> Unit)
) {
    // drawBehind paints before the children, so the wheel text is drawn over the bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // selection bar behind the fourth item row
                drawRect(
                    color = selectionBarColor,
                    topLeft = Offset(
                        x = 0f,
                        y = 3 * (lineHeight + 2 * itemVerticalPadding).toPx()
                    ),
                    size = Size(
                        width = size.width,
                        height = (lineHeight + 2 * itemVerticalPadding).toPx()
                    )
                )
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        content = content
    )
}

@Composable
@Preview(backgroundColor = 0xFFFFFFFF)
private fun WheelPickerPreview() {
    // WheelPicker is used alone, with no container, so no selection bar appears. The 28.dp * 5
    // height equals what WheelPicker sets from itemHeight and visibleItemCount, and 5 visible rows
    // give two rows of padding.
    WheelPicker(
        modifier = Modifier
            .fillMaxWidth()
            .height(28.dp * 5),
        selectedIndex = 0,
        itemCount = 10,
        itemHeight = 28.dp,
        visibleItemCount = 5,
        onScrollFinish = {},
        content = { index, isSelected ->
            Text("$index")
        }
    )
}

/*
 * Renders a train schedule search result in Compose. It shows a centred loader while the state is
 * Loading; otherwise it shows a tab row, a horizontally scrolling strip of train capability icons,
 * and a pager with one page per tab. Each page shows a train list, a no-data view or a no-network
 * view, depending on that tab's result. ResultPager keeps the per-page expanded flags and the
 * selected page index and passes them down to TrainList. The tab row and the pager are driven by
 * the same PagerState, and page changes and train taps go back out through the caller's callbacks.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.EnvironmentUtils
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleResultViewModel
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusFontSize
import com.yahoo.mobile.client.android.traffic.ui.view.BusEmptyView
import com.yahoo.mobile.client.android.traffic.ui.view.BusHorizontalPager
import com.yahoo.mobile.client.android.traffic.ui.view.BusLoader
import com.yahoo.mobile.client.android.traffic.ui.view.ComposeTabLayout
import com.yahoo.mobile.client.android.traffic.ui.view.TabStyle

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Draws every entry of TrainScheduleResultScreenDefaults.trainCapabilities as a 16dp icon followed
 * by its label, on a translucent gray background. The row scrolls horizontally, so the strip can
 * be wider than the screen.
 */
@Composable
private fun AllTrainCapabilities() {
    Box(
        modifier = Modifier.background(LocalBusColor.current.info_area_gray.copy(alpha = 0.7f)),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The leading and trailing 16dp spacers sit inside the scrolling content, so they act
            // as edge padding that scrolls with the items.
            Spacer(modifier = Modifier.width(16.dp))
            val capabilities = TrainScheduleResultScreenDefaults.trainCapabilities
            capabilities.forEachIndexed { index, capability ->
                val isLast = index == capabilities.size - 1
                val icon = painterResource(capability.iconRes)
                val text = stringResource(capability.displayTextRes)
                // The label text doubles as the icon's content description.
                Image(
                    painter = icon,
                    contentDescription = text,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text,
                    color = LocalBusColor.current.text_primary.copy(alpha = 0.7f),
                    fontSize = LocalBusFontSize.current.f12.size,
                    fontWeight = FontWeight.Normal,
                    lineHeight = LocalBusFontSize.current.f12.lineHeight
                )
                // Gap between items, none after the last one
                if (!isLast) {
                    Spacer(modifier = Modifier.width(12.dp))
                }
            }
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}

@Composable
private fun ResultPager(
    tabs: ImmutableList<TrainScheduleResultViewModel.TrainsTab>,
    onTrainPageSelected: (Int) -> Unit,
    onTrainClicked: (TrainSearchResult) -> Unit
) {
    // Titles are resolved from each tab's string resource on every recomposition. Their order
    // matches the pages.
    val titles = tabs.map { stringResource(it.titleRes) }.toImmutableList()
    // The page-count lambda is remembered with tabs as its key, so a new tabs list gives a lambda
    // that reads the new size.
    val pagerState = rememberPagerState(pageCount = remember(tabs) { { tabs.size } })
    // Created once on first composition with one true per title, so every page starts expanded. It
    // is not rebuilt when tabs changes.
    val expandedList = remember {
        mutableStateListOf<Boolean>().apply {
            addAll(titles.map { true })
        }
    }
    // Starts at the pager's initial page and changes only in onPageSelected below. It tells each
    // page whether it is the one currently selected.
    val currentPage = remember {
        mutableIntStateOf(pagerState.currentPage)
    }

    @Suppress("HardCodedStringDetector")
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ComposeTabLayout(
            Modifier.fillMaxWidth(),
            titles = titles,
            pagerState = pagerState,
            tabStyle = TabStyle.Bus
        )

        AllTrainCapabilities()
        // weight(1f) gives the pager the height left below the tab row and the capability strip.
        BusHorizontalPager(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            pagerState = pagerState,
            onPageSelected = remember(onTrainPageSelected) {
                {
                    // The local index is updated before the caller is notified, so pages recompose
                    // with the new selection.
                    currentPage.intValue = it
                    onTrainPageSelected.invoke(it)
                }
            }
        ) { page ->
            val tab = tabs[page]
            // Each page gets its own expanded flag and a callback that sets that flag to false.
            // Nothing in this screen sets it back to true, so a collapsed page stays collapsed
            // while this composition lives.
            ResultScreen(
                tab,
                expandedList[page],
                remember(page) { { expandedList[page] = false } },
                onTrainClicked,
                page == currentPage.intValue
            )
        }
    }
}

/**
 * Picks the page content from tab.result. An empty Trains result shows the no-data view, a
 * non-empty one shows TrainList, and NoNetwork shows the network error view.
 */
@Composable
private fun ResultScreen(
    tab: TrainScheduleResultViewModel.TrainsTab,
    isExpand: Boolean,
    onToggle: () -> Unit,
    onTrainClicked: (TrainSearchResult) -> Unit,
    isPageSelected: Boolean
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        when (val result = tab.result) {
            is TrainScheduleResultViewModel.TrainsTab.Result.Trains -> {
                if (result.trains.isEmpty()) {
                    BusEmptyView(
                        Modifier.fillMaxSize(),
                        R.drawable.traffic_ic_empty_view_no_data,
                        stringResource(R.string.traffic_train_schedule_result_no_data_title),
                        stringResource(R.string.traffic_train_schedule_result_no_data_subtitle)
                    )
                } else {
                    // The language flag comes from EnvironmentUtils.isChinese() at composition
                    // time and is passed to TrainList together with the expand and selection
                    // state.
                    TrainList(
                        result.trains,
                        EnvironmentUtils.isChinese(),
                        isExpand,
                        isPageSelected,
                        onToggle,
                        onTrainClicked
                    )
                }
            }

            is TrainScheduleResultViewModel.TrainsTab.Result.NoNetwork -> {
                BusEmptyView(
                    Modifier.fillMaxSize(),
                    R.drawable.traffic_ic_empty_view_no_network,
                    stringResource(R.string.traffic_railway_empty_network_error_title),
                    stringResource(R.string.traffic_railway_empty_network_error_subtitle)
                )
            }
        }
    }
}

/**
 * Public entry point. Loading shows a centred BusLoader that fills the space, and Result hands
 * state.trainTabs and both callbacks unchanged to ResultPager.
 */
@Composable
fun TrainScheduleResultScreen(
    state: TrainScheduleResultViewModel.UiState,
    onTrainPageSelected: (Int) -> Unit,
    onTrainClicked: (TrainSearchResult) -> Unit
) {
    @Suppress("HardCodedStringDetector")
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        when (state) {
            is TrainScheduleResultViewModel.UiState.Loading -> {
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    BusLoader()
                }
            }

            is TrainScheduleResultViewModel.UiState.Result -> {
                ResultPager(state.trainTabs, onTrainPageSelected, onTrainClicked)
            }
        }
    }
}

/*
 * Builds the station timetable screen for one railway type: it waits for a location, filters the
 * railway data to either high-speed or conventional entries, and preselects the station nearest to
 * that location. Each change of selected station is reported through a callback. The caller is
 * expected to answer by supplying a new timetable result, which is shown as a two-direction pager.
 * Each row is marked as passed, latest or normal against a timestamp captured once at first
 * composition. Each page scrolls to the current train only once per station, timetable and
 * timestamp. Null results show a loader, and failures show a retry view whose callback the caller
 * handles.
 */
package com.yahoo.mobile.client.android.traffic.railway

import android.annotation.SuppressLint
import android.location.Location
import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.model.railway.RailwayData
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import com.yahoo.mobile.client.android.traffic.model.railway.TrainTimetable
import com.yahoo.mobile.client.android.traffic.model.railway.TrainType
import com.yahoo.mobile.client.android.traffic.railway.model.TrainType as RailwayTrainType
import com.yahoo.mobile.client.android.traffic.railway.model.timetable.TimeTableLocation
import com.yahoo.mobile.client.android.traffic.railway.ui.StationDialog
import com.yahoo.mobile.client.android.traffic.railway.ui.TrainNameText
import com.yahoo.mobile.client.android.traffic.railway.ui.result.TrainState
import com.yahoo.mobile.client.android.traffic.railway.ui.result.drawTrainStateMask
import com.yahoo.mobile.client.android.traffic.ui.actionbar.BusTopAppBar
import com.yahoo.mobile.client.android.traffic.ui.theme.BusFontSize
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme
import com.yahoo.mobile.client.android.traffic.ui.theme.FontSize
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusFontSize
import com.yahoo.mobile.client.android.traffic.ui.theme.textDp
import com.yahoo.mobile.client.android.traffic.ui.theme.YahooSansFontFamily
import com.yahoo.mobile.client.android.traffic.ui.view.AutoSizingText
import com.yahoo.mobile.client.android.traffic.ui.view.BusEmptyView
import com.yahoo.mobile.client.android.traffic.ui.view.BusLoader
import com.yahoo.mobile.client.android.traffic.ui.view.ComposeTabLayout
import com.yahoo.mobile.client.android.traffic.ui.view.TabStyle
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import java.util.Date

/**
 * The Scaffold content padding is ignored on purpose: the top system-bar inset is applied to the
 * app bar and the bottom inset to the content column below.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun StationTimetableScreen(
    isChinese: Boolean,
    location: State<TimeTableLocation?>,
    railwayData: State<Result<RailwayData>?>,
    railWayType: RailwayTrainType,
    onRetryRailwayDataClicked: () -> Unit,
    timetableResult: State<Result<TimeTableViewModel.StationTimetable>?>,
    onSelectedStationChanged: (TrainStation) -> Unit,
    onRetryTimetableClicked: (TrainStation) -> Unit,
    onItemRowClicked: (TrainTimetable) -> Unit
) {
    // Nothing else is composed until a location exists, so the loader covers the whole screen and
    // the theme, scaffold and app bar are skipped entirely.
    val loc = location.value?.location
    if (loc == null) {
        StationTimetableLoader()
        return
    }
    // Only a location derived from the user counts; default and station-based locations never let
    // the title claim the station is the nearest one.
    val isUserLocation = when (location.value) {
        is TimeTableLocation.DefaultLocation, is TimeTableLocation.StationLocation, null -> false
        is TimeTableLocation.UserLocation -> true
    }

    // Railway data, keeping only regions and stations of the requested railway type
    val data = railwayData.value?.getOrNull()
    val regions = data?.regionList?.filterNot {
        // RAILWAY drops every name the HSR check accepts and HIGHSPEED keeps only those; for
        // example, in English mode a name starting with "HSR" survives only for HIGHSPEED.
        when (railWayType) {
            RailwayTrainType.RAILWAY -> isHSR(it.name, isChinese)
            RailwayTrainType.HIGHSPEED -> !isHSR(it.name, isChinese)
        }
    }
    val stations = data?.stationList?.filterNot {
        when (railWayType) {
            RailwayTrainType.RAILWAY -> isHSR(it.name, isChinese)
            RailwayTrainType.HIGHSPEED -> !isHSR(it.name, isChinese)
        }
    }

    // Find nearest station
    val nearest by remember(stations, loc) {
        // A null or empty station list yields a null nearest station, so nothing is selected and
        // the selection callback below never fires.
        mutableStateOf(stations?.takeIf { it.isNotEmpty() }?.findNearestStation(loc))
    }
    // The selection is re-seeded from the nearest station whenever the filtered stations or the
    // location change, which discards any station picked earlier. Keys are compared by equality,
    // so a recomputed list with the same contents does not reset it.
    var selectedStation by remember(stations, loc) { mutableStateOf(nearest) }
    var showStationPicker by remember { mutableStateOf(false) }

    // Notify when the selected station changes
    val currentOnSelectedStationChanged by rememberUpdatedState(onSelectedStationChanged)
    // Runs on first composition as well as on each later change, so the initial nearest station is
    // reported too. The updated-state wrapper lets a new callback be used without restarting the
    // effect.
    LaunchedEffect(selectedStation) {
        selectedStation?.let { currentOnSelectedStationChanged(it) }
    }

    // With no type map, rows fall back to the fallback type text and the default train colour.
    val typeMap = (data?.typeMap ?: emptyMap()).toImmutableMap()
    // Captured once, so passed and latest marking is relative to when the screen first composed,
    // not the live clock.
    val nowTimeMillis = remember { System.currentTimeMillis() }
    BusTheme {
        val systemBars = WindowInsets.systemBars
        val density = LocalDensity.current
        val topPadding = systemBars.asPaddingValues().calculateTopPadding()
        val bottomPadding = systemBars.asPaddingValues().calculateBottomPadding()
        // On API 35 and later the bottom inset is converted to pixels for the dialog, e.g. 24dp at
        // density 2.0 gives 48; older versions pass 0.
        val bottomPaddingPx = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            with(density) { bottomPadding.toPx() }.toInt()
        } else {
            0
        }
        // The title claims "nearest" only when the location came from the user and both stations
        // have the same non-null id. The picker action is shown only when both regions and
        // stations are non-empty, which is what lets the dialog below assume regions are present.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                val isNearest = isUserLocation &&
                    nearest?.stationId != null &&
                    nearest?.stationId == selectedStation?.stationId
                StationTimetableAppBar(
                    modifier = Modifier.padding(top = topPadding),
                    stationName = selectedStation?.shortName,
                    isNearest = isNearest,
                    showPicker = !regions.isNullOrEmpty() && !stations.isNullOrEmpty(),
                    onPickerClick = { showStationPicker = true }
                )
            }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = bottomPadding)
            ) {
                val railwayResult = railwayData.value
                // Null means still loading, a failure offers a retry of the railway data, and only
                // success shows the picker and timetable.
                when {
                    railwayResult == null -> StationTimetableLoader()
                    railwayResult.isFailure -> TrainInfoEmptyView(onRetryClicked = onRetryRailwayDataClicked)
                    else -> {
                        if (showStationPicker) {
                            StationDialog(
                                requireNotNull(regions).toImmutableList(),
                                selectedStation,
                                { station: TrainStation? ->
                                    if (station != null) {
                                        selectedStation = station
                                    }
                                    showStationPicker = false
                                },
                                bottomPaddingPx
                            )
                        }
                        // The timetable result is independent of the railway data and has its own
                        // loading and failure states.
                        val result = timetableResult.value
                        if (result == null) {
                            StationTimetableLoader()
                        } else {
                            // Exactly one of these blocks runs, inline during composition,
                            // depending on the Result.
                            result.onSuccess { timetable ->
                                StationTimetablePager(
                                    station = selectedStation,
                                    timetable = timetable,
                                    nowTimeMillis = nowTimeMillis,
                                    typeMap = typeMap,
                                    isChinese = isChinese,
                                    onItemRowClicked = onItemRowClicked
                                )
                            }.onFailure {
                                TrainInfoEmptyView(
                                    onRetryClicked = {
                                        selectedStation?.let {
                                            // Retry does nothing when no station is selected.
                                            onRetryTimetableClicked(it)
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun StationTimetablePager(
    station: TrainStation?,
    timetable: TimeTableViewModel.StationTimetable,
    nowTimeMillis: Long,
    typeMap: ImmutableMap<String, TrainType>,
    isChinese: Boolean,
    onItemRowClicked: (TrainTimetable) -> Unit
) {
    // Tab titles come from the station's two direction names, falling back to generic clockwise
    // and counter-clockwise headers.
    val dir0 = station?.dir0 ?: stringResource(id = R.string.traffic_train_text_header_cw)
    val dir1 = station?.dir1 ?: stringResource(id = R.string.traffic_train_text_header_ccw)
    val tabs = persistentListOf(dir0, dir1)
    // The page count is always 2, matching the two tabs.
    val pagerState = rememberPagerState { tabs.size }
    // Remember one bool value for each page so that we know whether we have scrolled to the
    // current train already
    val pageLanding = remember(station, timetable, nowTimeMillis) { mutableListOf(false, false) }

    Column {
        ComposeTabLayout(titles = tabs, pagerState = pagerState, tabStyle = TabStyle.Bus)
        HorizontalPager(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            state = pagerState
        ) { page ->
            val (list, position) = when (page) {
                // Page 0 shows the clockwise list and its current index; every other page shows
                // the counter-clockwise one.
                0 -> timetable.clockwise to timetable.clockwiseNowPosition
                else -> timetable.counterCW to timetable.counterCWNowPosition
            }
            if (list.isEmpty()) {
                StationTimetableEmptyPage()
            } else {
                // The landing flag is read only at composition, and the plain list write in
                // onLanded causes no recomposition. It lets a page swiped away and back keep its
                // scroll instead of jumping to the current train again.
                StationTimetableDataPage(
                    timetables = list,
                    nowPosition = position,
                    nowTimeMillis = nowTimeMillis,
                    typeMap = typeMap,
                    isChinese = isChinese,
                    onItemRowClicked = onItemRowClicked,
                    hasLanded = pageLanding[page],
                    onLanded = {
                        pageLanding[page] = true
                    }
                )
            }
        }
    }
}

@Composable
private fun StationTimetableAppBar(
    modifier: Modifier = Modifier,
    stationName: String?,
    isNearest: Boolean,
    showPicker: Boolean,
    onPickerClick: () -> Unit
) {
    // Dynamic title based on user location state
    val title = if (stationName != null && isNearest) {
        // The nearest-station format wraps the name; otherwise the plain name is used, or the home
        // title when no station is selected.
        stringResource(R.string.traffic_train_timetable_nearest_station, stationName)
    } else {
        stationName ?: stringResource(R.string.traffic_train_schedule_home_title)
    }
    BusTopAppBar(
        modifier = modifier,
        title = title,
        elevation = 0.dp,
        actions = {
            if (showPicker) {
                StationPickerAction(onClick = onPickerClick)
            }
        }
    )
}

@Composable
fun StationPickerAction(onClick: () -> Unit) {
    // The row fills the app bar height so the whole action area is clickable; the ripple is
    // unbounded so it is not clipped to the row.
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .padding(horizontal = 12.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false),
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The label's font comes from the app font-size setting.
        val fontSize = getStationPickerFontSize(LocalBusFontSize.current)
        Text(
            text = stringResource(R.string.traffic_train_menu_station),
            modifier = Modifier
                .wrapContentSize()
                .padding(end = 4.dp),
            color = LocalBusColor.current.text_primary,
            fontSize = fontSize.size,
            lineHeight = fontSize.lineHeight,
            fontWeight = FontWeight.Bold
        )
        Icon(
            painter = painterResource(id = R.drawable.fuji_chevron_down),
            contentDescription = stringResource(id = R.string.traffic_train_menu_station),
            modifier = Modifier
                .width(12.dp)
                .height(12.dp),
            tint = LocalBusColor.current.text_primary
        )
    }
}

private fun getStationPickerFontSize(busFontSize: BusFontSize): FontSize {
    return when (busFontSize.appFontSize) {
        // Normal and Large both use f14, and Huge steps down to f12, presumably to keep the label
        // from crowding the bar.
        SettingsHelper.AppFontSize.Normal -> busFontSize.f14
        SettingsHelper.AppFontSize.Large -> busFontSize.f14
        SettingsHelper.AppFontSize.Huge -> busFontSize.f12
    }
}

@Composable
fun StationTimetableDataPage(
    timetables: ImmutableList<TrainTimetable>,
    nowPosition: Int,
    nowTimeMillis: Long,
    typeMap: ImmutableMap<String, TrainType>,
    isChinese: Boolean,
    onItemRowClicked: (TrainTimetable) -> Unit,
    hasLanded: Boolean,
    onLanded: () -> Unit
) {
    // The effect below always calls the newest onLanded without being restarted when the lambda
    // changes.
    val currentOnLanded by rememberUpdatedState(newValue = onLanded)
    Column(Modifier.fillMaxSize()) {
        StationTimetableTitleRow(paddingValues = PaddingValues(horizontal = 16.dp))
        Divider(
            color = LocalBusColor.current.single_line_primary,
            thickness = 1.dp
        )
        val lazyColumnState = rememberLazyListState()
        LazyColumn(
            state = lazyColumnState
        ) {
            val itemPadding = PaddingValues(horizontal = 16.dp)
            // Train ids are used as item keys, so they must be unique within one list; lazy lists
            // reject a duplicate key.
            items(
                count = timetables.size,
                key = {
                    timetables[it].trainId
                }
            ) { index ->
                val timetable = timetables[index]
                // Each row is classified against the shared timestamp and the list's current
                // index.
                val state =
                    getTrainState(index, nowPosition, timetables[index].depTimeMillis, nowTimeMillis)
                StationTimetableItemRow(
                    timetable = timetable,
                    state = state,
                    typeMap = typeMap,
                    isChinese = isChinese,
                    paddingValues = itemPadding,
                    onClick = {
                        onItemRowClicked(timetables[index])
                    }
                )
                // Dividers go between rows only, never after the last one.
                if (index != timetables.lastIndex) {
                    Divider(
                        modifier = Modifier.padding(itemPadding),
                        color = LocalBusColor.current.single_line_primary,
                        thickness = 1.dp
                    )
                }
            }
        }
        // The effect restarts when the flag, list, index or timestamp changes, but scrolls only
        // while the page has not landed yet.
        LaunchedEffect(hasLanded, timetables, nowPosition, nowTimeMillis) {
            // A negative index means there is no current train, so the list stays at the top and
            // the page is never marked as landed.
            if (!hasLanded && nowPosition >= 0) {
                // Scroll list to the current train once per page
                lazyColumnState.scrollToItem(nowPosition)
                currentOnLanded()
            }
        }
    }
}

@Composable
fun StationTimetableTitleRow(paddingValues: PaddingValues) {
    Row(
        modifier = Modifier.padding(paddingValues),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Header text grows with the app font-size setting but keeps a fixed line height.
        val fontSize = getTitleRowFontSize(
            LocalDensity.current,
            LocalBusFontSize.current.appFontSize
        )
        val textStyle = TextStyle(
            color = LocalBusColor.current.text_tertiary,
            fontSize = fontSize.size,
            lineHeight = fontSize.lineHeight,
            textAlign = TextAlign.Center
        )
        // The three header weights are the same column weights the item rows use, and both use
        // 16dp outer padding, so headers line up over their columns.
        Text(
            text = stringResource(StationTimetableColumn.TRAIN_NUMBER_AND_TYPE.title),
            modifier = Modifier
                .weight(StationTimetableColumn.TRAIN_NUMBER_AND_TYPE.widthRatio)
                .padding(4.dp),
            style = textStyle
        )
        Text(
            text = stringResource(StationTimetableColumn.TERMINAL_STATION.title),
            modifier = Modifier
                .weight(StationTimetableColumn.TERMINAL_STATION.widthRatio)
                .padding(4.dp),
            style = textStyle
        )
        Text(
            text = stringResource(StationTimetableColumn.DEPARTURE_TIME.title),
            modifier = Modifier
                .weight(StationTimetableColumn.DEPARTURE_TIME.widthRatio)
                .padding(4.dp),
            style = textStyle
        )
    }
}

private fun getTitleRowFontSize(density: Density, appFontSize: SettingsHelper.AppFontSize): FontSize {
    return when (appFontSize) {
        SettingsHelper.AppFontSize.Normal -> {
            // Normal uses 14, Large 18 and Huge 20 as the size, with 20 as the line height for
            // every setting.
            FontSize(
                size = textDp(textPx = 14, density = density),
                lineHeight = textDp(textPx = 20, density = density)
            )
        }

        SettingsHelper.AppFontSize.Large -> {
            FontSize(
                size = textDp(textPx = 18, density = density),
                lineHeight = textDp(textPx = 20, density = density)
            )
        }

        SettingsHelper.AppFontSize.Huge -> {
            FontSize(
                size = textDp(textPx = 20, density = density),
                lineHeight = textDp(textPx = 20, density = density)
            )
        }
    }
}

@Composable
fun StationTimetableItemRow(
    timetable: TrainTimetable,
    state: TrainState,
    typeMap: ImmutableMap<String, TrainType>,
    isChinese: Boolean,
    paddingValues: PaddingValues,
    onClick: () -> Unit
) {
    val color = LocalBusColor.current
    val colors = MaterialTheme.colors
    val context = LocalContext.current
    // The line label, when present, is appended straight after the train code; without one, the
    // bare code is shown.
    val code = TrainHelper.getLineLabels(LocalContext.current, isChinese)
        .let { labels -> with(TrainHelper) { timetable.getDetailsFromDescription(labels) }.lineLabel }
        ?.let { lineLabel ->
            "${timetable.code}$lineLabel"
        } ?: timetable.code
    // The type name is looked up in the type map, with a fallback string for unknown types.
    val type = TrainHelper.getTypeString(
        typeMap,
        timetable.type,
        { it },
        stringResource(R.string.traffic_train_info_type_fallback)
    )
    // The terminal station is taken from the same description details as the line label.
    val terminalStation = TrainHelper.getLineLabels(context, isChinese)
        .let { labels -> with(TrainHelper) { timetable.getDetailsFromDescription(labels) }.terminalStation }
    // The fallback string is used when the departure time cannot be formatted.
    val depTime = TrainHelper.getSimpleTimeString(
        Date(timetable.depTimeMillis),
        stringResource(R.string.traffic_train_info_time_fallback)
    )
    // Unknown train types get the theme's default train colour.
    val typeColor = Color(
        TrainHelper.getTypeColor(
            typeMap,
            timetable.type,
            LocalBusColor.current.train_default.toArgb()
        )
    )
    // Modifier order matters here: click handling and the state mask come before the padding, so
    // both cover the padded area as well as the content.
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .drawWithContent {
                drawContent()
                // The mask is drawn after the content so it overlays the row, e.g. to dim a passed
                // train.
                drawTrainStateMask(state, color, colors)
            }
            .padding(paddingValues)
            .clearAndSetSemantics {
                // The row's child semantics are replaced by one description built from code, type,
                // terminal station and departure time, so screen readers read the row as a single
                // item.
                contentDescription = context.getString(
                    R.string.traffic_train_schedule_result_a11y_timetable,
                    code,
                    type,
                    terminalStation,
                    depTime
                )
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // This cell takes the train-number column weight, keeping it aligned with the header.
        StationTimetableTrainNumberAndType(
            code = code,
            name = type,
            color = typeColor,
            widthRatio = StationTimetableColumn.TRAIN_NUMBER_AND_TYPE.widthRatio,
            paddingValues = PaddingValues(horizontal = 4.dp, vertical = 12.dp)
        )
        Text(
            text = terminalStation,
            modifier = Modifier
                .weight(StationTimetableColumn.TERMINAL_STATION.widthRatio)
                .padding(horizontal = 4.dp, vertical = 8.dp),
            style = TextStyle(
                color = LocalBusColor.current.text_primary,
                fontSize = LocalBusFontSize.current.f18.size,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = LocalBusFontSize.current.f18.lineHeight
            )
        )
        // The departure time stays on one line; its font size is passed as f18 through
        // maxFontSize, not the style.
        AutoSizingText(
            text = depTime,
            modifier = Modifier
                .weight(StationTimetableColumn.DEPARTURE_TIME.widthRatio)
                .padding(horizontal = 4.dp, vertical = 8.dp),
            maxFontSize = LocalBusFontSize.current.f18.size,
            style = TextStyle(
                color = LocalBusColor.current.text_primary,
                fontWeight = FontWeight.Normal,
                fontFamily = YahooSansFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = LocalBusFontSize.current.f18.lineHeight
            ),
            singleLine = true
        )
    }
}

@Composable
fun StationTimetableEmptyPage() {
    BusEmptyView(
        modifier = Modifier.fillMaxSize(),
        emptyIconRes = R.drawable.traffic_ic_empty_view_no_data,
        title = stringResource(R.string.traffic_train_text_empty)
    )
}

@Composable
fun StationTimetableLoader() {
    // The loader fills the available space, so it serves both as a full-screen placeholder and
    // inside the content column.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        BusLoader()
    }
}

@Composable
fun RowScope.StationTimetableTrainNumberAndType(
    code: String,
    name: String,
    color: Color,
    widthRatio: Float,
    paddingValues: PaddingValues
) {
    // Being a RowScope extension gives this column access to weight, so it sizes like the other
    // row cells.
    Column(
        modifier = Modifier
            .weight(widthRatio)
            .padding(paddingValues),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Long codes are cut to one ellipsized line rather than wrapping.
        Text(
            text = code,
            style = TextStyle(
                color = LocalBusColor.current.text_primary,
                fontSize = LocalBusFontSize.current.f14.size,
                lineHeight = LocalBusFontSize.current.f14.lineHeight,
                textAlign = TextAlign.Center
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The type badge is at least 112dp wide and exactly 28dp tall, tinted with the type
        // colour.
        TrainNameText(
            modifier = Modifier
                .sizeIn(minWidth = 112.dp)
                .height(28.dp),
            text = name,
            backgroundColor = color
        )
    }
}

/**
 * minBy throws NoSuchElementException on an empty list, so the caller passes only a non-empty
 * list. Ties keep the first station found.
 */
private fun List<TrainStation>.findNearestStation(location: Location): TrainStation {
    // A temporary Location is built per station so distanceTo can compare distances in metres; the
    // smallest distance wins.
    return minBy { station ->
        Location("").apply {
            latitude = station.lat
            longitude = station.lon
        }.distanceTo(location)
    }
}

// A departed train is passed; otherwise the train at the "now" index is the latest one
private fun getTrainState(
    index: Int,
    latestTrainIndex: Int,
    departureTimeMillis: Long,
    currentTimeMillis: Long
): TrainState {
    // Departure strictly before the captured time means passed, e.g. departure 10:00 and captured
    // time 10:05; equal times are not passed. This check wins even at the current index.
    if (currentTimeMillis > departureTimeMillis) {
        return TrainState.Passed
    }
    // A train departing after the captured time is latest only at the current index, e.g. index 3
    // with current index 3; others are normal.
    if (latestTrainIndex == index) {
        return TrainState.Latest
    }
    return TrainState.Normal
}

// High speed rail entries are recognized by their name prefix
private fun isHSR(name: String, isChinese: Boolean): Boolean {
    return if (isChinese) {
        // In Chinese mode the name is tested against a fixed Chinese prefix; the English test is a
        // case-sensitive "HSR" prefix.
        name.startsWith("\u9ad8\u9435")
    } else {
        name.startsWith("HSR")
    }
}

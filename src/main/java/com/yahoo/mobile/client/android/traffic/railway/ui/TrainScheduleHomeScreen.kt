/*
 * Builds the train-schedule search screen: station inputs, a date and time row, a search-option
 * toggle, a search button and a list of past searches. Stations and history come from LiveData on
 * the view model. The search option, the open dialog and the chosen date and time are held in
 * remembered state inside the composable. A single `dialog` value decides which dialog is shown,
 * and every dialog's callback sets it back to None to close it. The search button first asks the
 * model to search, then hands a search condition to the caller.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui

import android.content.DialogInterface
import android.view.View
import androidx.activity.compose.LocalActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.livedata.observeAsState
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.datepicker.convertMaterialDatePickerResultTimestamp
import com.google.android.material.datepicker.setSelectionWithWorkaround
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.model.railway.TrainRegion
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleHomeActivity
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleHomeViewModel
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleResultActivity
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchOption
import com.yahoo.mobile.client.android.traffic.railway.model.TrainType
import com.yahoo.mobile.client.android.traffic.railway.ui.home.TrainScheduleHomeTimeInput
import com.yahoo.mobile.client.android.traffic.ui.dialog.BusBottomDialog
import com.yahoo.mobile.client.android.traffic.ui.picker.DualTextWheelPicker
import com.yahoo.mobile.client.android.traffic.ui.picker.TextWheelPicker
import com.yahoo.mobile.client.android.traffic.ui.theme.applyBusFont
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusFontSize
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusTextStyle
import com.yahoo.mobile.client.android.traffic.ui.view.BusButton
import com.yahoo.mobile.client.android.traffic.ui.view.BusDialog
import com.yahoo.mobile.client.android.traffic.ui.view.ButtonSizeSpec
import com.yahoo.mobile.client.android.traffic.ui.view.ButtonSpec
import com.yahoo.mobile.client.android.traffic.ui.view.ButtonType
import com.yahoo.mobile.client.android.traffic.utils.extensions.validatorBackwardNow
import com.yahoo.mobile.client.android.traffic.utils.extensions.showDialogFragmentSafely
import com.yahoo.mobile.client.android.traffic.utils.network.Connectivity
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import java.util.Calendar

/**
 * Bottom-sheet picker that reports the confirmed station, or null when the sheet is dismissed
 * without confirming. It keeps three linked states: the region index, the station index within
 * that region, and that region's station list. It shows one wheel when there is a single region
 * and two wheels otherwise.
 */
@Composable
fun StationDialog(
    regions: ImmutableList<TrainRegion>,
    station: TrainStation?,
    onStationSelected: (TrainStation?) -> Unit,
    bottomInset: Int = 0
) {
    // Keyed on `station`, so passing a different station recomputes the region. With no station,
    // the first region is shown. If the station is in no region, the -1 index makes `getOrNull`
    // below return null, so the station list is empty.
    var selectedRegionIndex by remember(station) {
        mutableIntStateOf(
            if (station == null) {
                0
            } else {
                // return -1 as the index if station is not from any region.
                regions.indexOfFirst { region -> region.stationList.contains(station) }
            }
        )
    }
    // Keyed on the region index as well, so turning the region wheel resets the station wheel. If
    // the station is in the new region, its position is kept; otherwise the wheel starts at 0.
    // Example: the station is third in region 1; moving to region 2, where it is absent, gives 0.
    var selectedStationIndex by remember(station, selectedRegionIndex) {
        mutableIntStateOf(
            if (station == null) {
                0
            } else {
                // `indexOf` gives -1 for a missing station, which `takeIf` turns into null, so the
                // elvis falls back to 0; a null station list also ends at 0.
                regions.getOrNull(selectedRegionIndex)?.stationList?.indexOf(station).takeIf { index -> index != -1 } ?: 0
            }
        )
    }
    // Re-read only when the region index changes; `regions` is not a key, so a new regions list
    // with the same index keeps the old stations.
    val stations by remember(selectedRegionIndex) {
        mutableStateOf(
            regions.getOrNull(selectedRegionIndex)?.stationList
        )
    }
    // `onDismissed` receives whether the OK button closed the sheet; only then is a station passed
    // on, so a cancel always reports null.
    BusBottomDialog(
        true,
        title = stringResource(R.string.traffic_train_dialog_station_title),
        okButton = stringResource(R.string.traffic_dialog_yes),
        onDismissed = { confirmed: Boolean ->
            onStationSelected(
                if (confirmed) {
                    // `getOrNull` returns null instead of throwing when the index is past the end
                    // of the list or the list is null.
                    stations?.getOrNull(selectedStationIndex)
                } else {
                    null
                }
            )
        },
        // The inset arrives in pixels; the dialog leaves that much space below its button.
        stage = with(LocalDensity.current) { bottomInset.toDp().value.toInt() }
    ) {
        // With one region, the region wheel is left out and only that region's short names are
        // shown.
        if (regions.size == 1) {
            TextWheelPicker(
                modifier = Modifier,
                list = stations.orEmpty().map { it.shortName }.toImmutableList(),
                selectedIndex = selectedStationIndex,
                onListItemSelected = { index, _ ->
                    selectedStationIndex = index
                }
            )
        } else {
            // The first wheel changes the region index. That re-keys the station list and station
            // index above, so the second wheel refills with the new region's stations starting at
            // 0.
            DualTextWheelPicker(
                firstList = regions.map { it.name }.toImmutableList(),
                firstSelectedIndex = selectedRegionIndex,
                onFirstSelected = { index, _ ->
                    selectedRegionIndex = index
                },
                secondList = stations.orEmpty().map { it.shortName }.toImmutableList(),
                secondSelectedIndex = selectedStationIndex,
                onSecondSelected = { index, _ ->
                    selectedStationIndex = index
                }
            )
        }
    }
}
/**
 * Error dialog shown when station data is empty; its wording depends on whether the device is
 * online at composition time.
 */
@Composable
private fun StationErrorDialog(onDismiss: () -> Unit) {
    // Read once per composition, not observed, so a connectivity change while the dialog is open
    // does not change its text.
    val isNetworkOnline: Boolean = Connectivity.createDefault().isOnline()
    // Online means the data request reached the network, so the server-error title is used;
    // offline uses the network-error title.
    val extraErrorMessage = if (isNetworkOnline) {
        stringResource(R.string.traffic_railway_empty_server_error_title)
    } else {
        stringResource(R.string.traffic_railway_empty_network_error_title)
    }

    // Same online check picks the matching subtitle.
    val extraErrorActionMessage = if (isNetworkOnline) {
        stringResource(R.string.traffic_railway_empty_server_error_subtitle)
    } else {
        stringResource(R.string.traffic_railway_empty_network_error_subtitle)
    }
    // Any dismissal only calls `onDismiss`; the caller uses it to clear the dialog state.
    BusDialog(
        title = extraErrorMessage,
        negativeText = "",
        body = extraErrorActionMessage,
        onDismissRequest = {
            onDismiss()
        }
    )
}
/**
 * `bottomInset` is in pixels and is only forwarded to the station dialogs. `onSearchClicked` fires
 * after `model.searchTrain`, and only when both stations have an id and a name.
 */
@Composable
fun TrainScheduleHomeScreen(
    model: TrainScheduleHomeViewModel = viewModel(),
    bottomInset: Int,
    onSearchClicked: (searchCondition: TrainScheduleResultActivity.TrainScheduleSearchCondition) -> Unit
) {
    // The search option starts at Departure and is changed only by the settings row below.
    var searchOption by remember {
        mutableStateOf(TrainSearchOption.Departure)
    }
    // Only one dialog can be open at a time; None means no dialog is shown.
    var dialog by remember {
        mutableStateOf(TrainScheduleHomeActivity.Dialog.None)
    }
    // Starts at the current time when first composed and is replaced whenever either picker
    // confirms.
    var dateTime by remember {
        mutableStateOf(
            TrainScheduleHomeActivity.DateTimeString(
                System.currentTimeMillis()
            )
        )
    }
    // Observed LiveData values are null until the model emits, so every read below handles null.
    val searchHistory by model.searchHistory.observeAsState()
    val originStation by model.originStation.observeAsState()
    val destinationStation by model.destinationStation.observeAsState()
    // `derivedStateOf` reads the observed station states, so it updates when either station
    // changes; the search button is enabled only when both are set.
    val isSearchEnabled by remember {
        derivedStateOf {
            originStation != null && destinationStation != null
        }
    }
    // Captured for the semantics lambdas, which build their descriptions with `getString`.
    val context = LocalContext.current
    // Shared style for the section header and the history header labels.
    val scrollText = applyBusFont(
        LocalBusTextStyle.current.default.copy(
            color = LocalBusColor.current.text_tertiary,
            fontWeight = FontWeight.Normal
        ),
        LocalBusFontSize.current.f14
    )
    // The branch for the current `dialog` value runs on each recomposition while that value is
    // set, so each branch must be fine to run more than once.
    when (dialog) {
        TrainScheduleHomeActivity.Dialog.None -> {}
        TrainScheduleHomeActivity.Dialog.OriginStationPicker -> {
            // Station data is read directly from `railWayData.value` rather than observed;
            // `orEmpty` turns a null value into an empty list.
            val regions = model.railWayData.value.orEmpty().toImmutableList()
            // A null result (cancel) falls back to the current origin, so cancelling leaves it
            // unchanged; the dialog then closes.
            StationDialog(regions, originStation, { station ->
                model.setOriginStation(station ?: originStation)
                dialog = TrainScheduleHomeActivity.Dialog.None
            }, bottomInset)
        }

        // Same flow as the origin picker, but for the destination.
        TrainScheduleHomeActivity.Dialog.DestinationStationPicker -> {
            val regions = model.railWayData.value.orEmpty().toImmutableList()
            StationDialog(regions, destinationStation, { station ->
                model.setDestinationStation(station ?: destinationStation)
                dialog = TrainScheduleHomeActivity.Dialog.None
            }, bottomInset)
        }

        // Shown instead of a picker when station data is null or empty; dismissing it closes it.
        TrainScheduleHomeActivity.Dialog.StationDataError -> {
            StationErrorDialog(
                onDismiss = { dialog = TrainScheduleHomeActivity.Dialog.None }
            )
        }

        // Builds a Material date picker limited to today through `dayLimit - 1` days ahead.
        // Example: a limit of 30 allows today plus the next 29 days.
        TrainScheduleHomeActivity.Dialog.DateTimePicker -> {
            // A calendar for now in the default time zone, moved forward to the last selectable
            // day.
            val nextCalendar = Calendar.getInstance()
            nextCalendar.add(
                Calendar.DAY_OF_MONTH,
                TrainType.RAILWAY.dayLimit - 1
            )
            // The range starts at today's UTC midnight, as the Material picker expects, and ends
            // at the moved calendar; the validator comes from the `validatorBackwardNow` extension
            // on that calendar.
            val constraintsBuilder =
                CalendarConstraints.Builder()
                    .setStart(
                        MaterialDatePicker
                            .todayInUtcMilliseconds()
                    )
                    .setEnd(nextCalendar.timeInMillis)
                    .setValidator(
                        nextCalendar.validatorBackwardNow()
                    )
            // Pre-selects the current date by using the stored timestamp and time zone.
            val picker =
                MaterialDatePicker.Builder
                    .datePicker()
                    .setTitleText("")
                    .setSelectionWithWorkaround(
                        dateTime.timestamp,
                        dateTime.timeZone
                    )
                    .setCalendarConstraints(
                        constraintsBuilder.build()
                    )
                    .build()
            // `remember` keeps one listener instance. It reads `dateTime` through the state
            // delegate, so it always sees the latest value even though it was created once.
            picker.addOnPositiveButtonClickListener(
                remember {
                    MaterialPickerOnPositiveButtonClickListener<Long> {
                        // The picked day is combined with the stored zone, hour and minute, so
                        // changing the date keeps the time of day.
                        val newDateTime = convertMaterialDatePickerResultTimestamp(
                            it,
                            dateTime.timeZone,
                            dateTime.hourOfDay,
                            dateTime.minute
                        )
                        dateTime =
                            TrainScheduleHomeActivity.DateTimeString(
                                newDateTime
                            )
                    }
                }
            )
            // Dismissal, including after a positive click, sets `dialog` to None, which drops this
            // branch so the picker is not shown again.
            picker.addOnDismissListener(
                remember {
                    DialogInterface.OnDismissListener {
                        dialog = TrainScheduleHomeActivity.Dialog.None
                    }
                }
            )
            (LocalActivity.current as? AppCompatActivity)?.let {
                // The picker is shown only when the current activity is an AppCompatActivity; the
                // tag identifies the fragment.
                it.showDialogFragmentSafely(
                    picker,
                    "date_picker"
                )
            }
        }

        // A 12-hour clock-dial picker pre-set to the stored hour and minute.
        TrainScheduleHomeActivity.Dialog.TimePicker -> {
            val picker =
                MaterialTimePicker.Builder()
                    .setTimeFormat(TimeFormat.CLOCK_12H)
                    .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                    .setHour(dateTime.hourOfDay)
                    .setMinute(dateTime.minute)
                    .setTitleText("")
                    .build()
            // Keyed on `picker`, so each new picker instance gets a listener that reads the hour
            // and minute from that same instance.
            picker.addOnPositiveButtonClickListener(
                remember(picker) {
                    View.OnClickListener {
                        // Keeps the stored date and replaces only the hour and minute, leaving
                        // seconds unchanged. Example: 09:15:42 with 2:30 PM picked (hour 14)
                        // becomes 14:30:42 on the same day.
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = dateTime.timestamp
                        calendar[Calendar.HOUR_OF_DAY] = picker.hour
                        calendar[Calendar.MINUTE] = picker.minute
                        dateTime =
                            TrainScheduleHomeActivity.DateTimeString(
                                calendar.timeInMillis
                            )
                    }
                }
            )
            // As with the date picker, any dismissal closes this dialog state.
            picker.addOnDismissListener(
                remember {
                    DialogInterface.OnDismissListener {
                        dialog = TrainScheduleHomeActivity.Dialog.None
                    }
                }
            )
            (LocalActivity.current as? AppCompatActivity)?.let {
                // Shown the same way as the date picker, under its own tag.
                it.showDialogFragmentSafely(
                    picker,
                    "time_picker"
                )
            }
        }

        // Confirmation before clearing history. The callback gets a nullable Boolean, and only
        // `true` clears; any other result just closes the dialog.
        TrainScheduleHomeActivity.Dialog.DeleteHistory -> {
            BusDialog(
                title = stringResource(
                    R.string.traffic_train_schedule_delete_title
                ),
                positiveText = stringResource(
                    R.string.traffic_dialog_submit
                ),
                negativeText = stringResource(
                    R.string.traffic_dialog_cancel
                ),
                body = stringResource(
                    R.string.traffic_train_schedule_delete_description
                ),
                onDismissRequest = { toRemove: Boolean? ->
                    if (toRemove == true) {
                        model.cleanHistory()
                    }
                    dialog = TrainScheduleHomeActivity.Dialog.None
                }
            )
        }
    }
    // Padding is applied before `verticalScroll`, so the scrolling content stays inset by 16dp on
    // each side.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.traffic_train_schedule_search),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 8.dp),
            style = scrollText
        )
        // Tapping a station opens the error dialog when station data is null or empty, and the
        // picker otherwise. The swap copies both current values before calling the setters, so
        // each setter gets the other's original station.
        TrainStationInputs(
            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
            originStation = originStation,
            destinationStation = destinationStation,
            onOriginClicked = {
                dialog = if (model.railWayData.value.isNullOrEmpty()) {
                    TrainScheduleHomeActivity.Dialog.StationDataError
                } else {
                    TrainScheduleHomeActivity.Dialog.OriginStationPicker
                }
            },
            onDestinationClicked = {
                dialog = if (model.railWayData.value.isNullOrEmpty()) {
                    TrainScheduleHomeActivity.Dialog.StationDataError
                } else {
                    TrainScheduleHomeActivity.Dialog.DestinationStationPicker
                }
            },
            onSwapButtonClick = {
                val origin = originStation
                val destination = destinationStation
                model.setOriginStation(destination)
                model.setDestinationStation(origin)
            }
        )
        // The corner size starts small and is changed by the time input through
        // `updateCornerSize`; the new value reshapes the surrounding input.
        var cornerSize by remember {
            mutableStateOf(TrainInputDefaults.CORNER_SIZE_SMALL)
        }
        // The subtitle joins the label with the date and time. `onClick` is empty because taps go
        // to the separate date and time targets inside `content`.
        TrainInput(
            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
            title = stringResource(R.string.traffic_train_schedule_time),
            subtitle = "${stringResource(R.string.traffic_train_schedule_time)} ${dateTime.date} ${dateTime.time}",
            cornerSize = cornerSize,
            content = { _ ->
                TrainScheduleHomeTimeInput(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    dateText = dateTime.date,
                    onDateClicked = {
                        dialog = TrainScheduleHomeActivity.Dialog.DateTimePicker
                    },
                    timeText = dateTime.time,
                    onTimeClicked = {
                        dialog = TrainScheduleHomeActivity.Dialog.TimePicker
                    },
                    updateCornerSize = {
                        cornerSize = it
                    }
                )
            },
            icon = null,
            onClick = {}
        )
        // Each tap moves to the next option by ordinal, modulo the option count. The last option
        // wraps to the first because (last ordinal + 1) % size is 0.
        TrainInput(
            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
            title = stringResource(R.string.traffic_train_schedule_setting),
            hint = "",
            content = stringResource(searchOption.displayText),
            icon = R.drawable.traffic_ic_train_schedule_options,
            contentDescriptionRes = R.string.traffic_train_schedule_setting,
            onClick = {
                // cycle to the next search option
                val length = TrainSearchOption.values().size
                searchOption = TrainSearchOption.values()[(searchOption.ordinal + 1) % length]
            }
        )
        // Enabled only when both stations are set, as computed by `isSearchEnabled`.
        BusButton(
            modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
            text = stringResource(R.string.traffic_train_schedule_search_action),
            spec = ButtonSpec(
                buttonType = ButtonType.Primary(),
                size = ButtonSizeSpec.Large,
                enable = isSearchEnabled
            )
        ) {
            // The model is asked to search whenever both stations exist, even if the id or name
            // check below then fails.
            originStation?.let { origin ->
                destinationStation?.let { destination ->
                    model.searchTrain(origin, destination, searchOption)
                }
            }
            // The caller is notified only when both ids and names are non-null; the `!!`
            // assertions below depend on these checks.
            if (originStation?.stationId != null && originStation?.name != null &&
                destinationStation?.stationId != null && destinationStation?.name != null
            ) {
                onSearchClicked(
                    TrainScheduleResultActivity.TrainScheduleSearchCondition(
                        startStationId = originStation!!.stationId!!,
                        startStationName = originStation!!.name!!,
                        endStationId = destinationStation!!.stationId!!,
                        endStationName = destinationStation!!.name!!,
                        setTimeMillis = dateTime.timestamp,
                        option = searchOption
                    )
                )
            }
        }
        // The whole header row is one tap target that opens the delete-history confirmation.
        Row(
            modifier = Modifier.fillMaxWidth().clickable {
                dialog = TrainScheduleHomeActivity.Dialog.DeleteHistory
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // `weight(1f)` takes the free width, pushing the icon and the clear label to the end.
            Text(
                text = stringResource(
                    R.string.traffic_search_history
                ),
                modifier = Modifier.weight(1f).semantics {
                    contentDescription =
                        context.getString(
                            R.string.traffic_train_schedule_home_a11y_history_title
                        )
                },
                style = scrollText
            )
            Icon(
                painter = painterResource(
                    R.drawable.traffic_ic_search_remove
                ),
                contentDescription = null,
                modifier = Modifier.size(
                    with(LocalDensity.current) {
                        // The icon is sized to the f12 font size converted to dp, so it scales
                        // with that text size.
                        LocalBusFontSize.current.f12.size.toDp()
                    }
                ),
                tint = LocalBusColor.current.icon_secondary
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = stringResource(
                    R.string.traffic_search_result_clean_history
                ),
                modifier = Modifier.semantics {
                    contentDescription =
                        context.getString(
                            R.string.traffic_train_schedule_home_a11y_history_clean
                        )
                },
                color = LocalBusColor.current.text_secondary,
                style = scrollText
            )
        }
        Spacer(Modifier.fillMaxWidth().height(8.dp))
        // `orEmpty` treats history that has not loaded yet as empty, which shows the placeholder.
        val history = searchHistory.orEmpty()
        if (history.isNotEmpty()) {
            // Tapping an entry fills both stations from it. `clearAndSetSemantics` replaces the
            // row's child semantics with one description naming both stations.
            history.forEachIndexed { index, entity ->
                Column(horizontalAlignment = Alignment.Start) {
                    Row(
                        modifier = Modifier.clickable {
                            model.setOriginStation(entity.originStation)
                            model.setDestinationStation(entity.destinationStation)
                        }.fillMaxWidth().padding(vertical = 16.dp).clearAndSetSemantics {
                            contentDescription =
                                context.getString(
                                    R.string.traffic_train_schedule_home_a11y_history,
                                    entity.originStation.name,
                                    entity.destinationStation.name
                                )
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "${entity.originStation.name} - ${entity.destinationStation.name}",
                            modifier = Modifier.weight(1f),
                            color = LocalBusColor.current.text_primary,
                            fontSize = LocalBusFontSize.current.f18.size,
                            fontWeight = FontWeight.Normal,
                            lineHeight = LocalBusFontSize.current.f18.lineHeight
                        )
                        Icon(
                            painter = painterResource(
                                R.drawable.traffic_ic_train_schedule_history
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = LocalBusColor.current.icon_primary
                        )
                    }
                    // A divider goes between entries and is skipped after the last one; the size
                    // comes from the same history list.
                    if (index != searchHistory.orEmpty().size - 1) {
                        Divider(
                            modifier = Modifier.fillMaxWidth(),
                            color = LocalBusColor.current.single_line_primary,
                            thickness = 1.dp
                        )
                    }
                }
            }
        } else {
            // Placeholder shown when there is no history. `weight(1f)` takes the column's
            // remaining height, with at least 400dp.
            Box(
                modifier = Modifier.background(
                    LocalBusColor.current.background_placeholder,
                    RoundedCornerShape(20.dp)
                ).heightIn(min = 400.dp).weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    stringResource(R.string.traffic_train_schedule_no_history),
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = LocalBusFontSize.current.f16.size,
                    textAlign = TextAlign.Center,
                    lineHeight = LocalBusFontSize.current.f16.lineHeight
                )
            }
        }
    }
}

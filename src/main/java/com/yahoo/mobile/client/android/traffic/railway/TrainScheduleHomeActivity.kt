/*
 * Hosts the train schedule home screen as a Compose activity and routes its navigation to other
 * activities. On creation it sets themed content and then asks for location permission; both
 * permission callbacks end in viewModel.onGetLocation, with either the fixed default location or
 * the device location. The app bar action opens the station timetable, and the screen's search
 * callback opens the result activity with the chosen condition. The nested types hold the dialog
 * choices and a timestamp split into display strings for date and time.
 */
package com.yahoo.mobile.client.android.traffic.railway

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.location.LocationHelper
import com.yahoo.mobile.client.android.traffic.railway.ui.TrainScheduleHomeScreen
import com.yahoo.mobile.client.android.traffic.ui.actionbar.BusTopAppBar
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme
import com.yahoo.mobile.client.android.traffic.utils.extensions.launchActivity
import com.yahoo.mobile.client.android.traffic.utils.extensions.requestLocationPermission

import java.util.Calendar
import java.util.TimeZone

import kotlinx.coroutines.launch

class TrainScheduleHomeActivity : BaseActivity() {
    private val viewModel: TrainScheduleHomeViewModel by viewModels()

    /**
     * ScaffoldContent pads for the system bars itself: top padding on the app bar and bottom
     * padding on the content box.
     */
    override var defaultHandleEdgeToEdge: Boolean = false

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, TrainScheduleHomeActivity::class.java)
            context.launchActivity(intent)
        }
    }

    /**
     * The scaffold's innerPadding is never applied; the content box pads only by the bottom system
     * bar inset.
     */
    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set before the permission request, so the screen is composed while the
        // location is still pending.
        setContent { ThemeContent() }

        // useDefaultLocation feeds the fixed default location; requestLocation tries the device
        // location first.
        requestLocationPermission(::useDefaultLocation, ::requestLocation)
    }

    @Composable
    private fun ThemeContent() {
        BusTheme {
            ScaffoldContent()
        }
    }

    @Composable
    internal fun ScaffoldContent() {
        val insets = WindowInsets.systemBars
        val density = LocalDensity.current
        val topInset = insets.asPaddingValues().calculateTopPadding()
        val bottomInset = insets.asPaddingValues().calculateBottomPadding()
        // Bottom inset in pixels on API 35 and above, otherwise 0
        val bottomInsetPixels =
            when {
                // The value is converted with the current density, e.g. a 48dp inset at density
                // 2.75 gives 132 pixels.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> with(density) { bottomInset.toPx().toInt() }
                else -> 0
            }

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                BusTopAppBar(
                    modifier = Modifier.padding(top = topInset),
                    title = stringResource(id = R.string.traffic_train_schedule_home_title),
                    actions = {
                        IconButton(onClick = { openStationTimetable() }) {
                            Icon(
                                painter = painterResource(id = R.drawable.icon_nav_quick_access_taiwan_railway),
                                modifier = Modifier.size(32.dp),
                                contentDescription = null,
                            )
                        }
                    },
                )
            },
            bottomBar = {},
            content = { innerPadding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = bottomInset),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // bottomInsetPixels is passed in pixels, not dp, and the lambda forwards each
                    // search condition to openSearchResult.
                    TrainScheduleHomeScreen(
                        viewModel,
                        bottomInsetPixels,
                        { condition ->
                            openSearchResult(condition)
                        },
                    )
                }
            },
        )
    }

    private fun openStationTimetable() {
        StationTimetableActivity.launchTRA(this)
    }

    private fun useDefaultLocation(permissions: List<String>) {
        val defaultLocation = LocationHelper.getDefaultLocation()
        viewModel.onGetLocation(defaultLocation)
    }

    private fun requestLocation(permissions: List<String>) {
        // Runs in lifecycleScope, so the lookup is cancelled if the activity is destroyed before
        // it finishes.
        lifecycleScope.launch {
            val locationInfo = LocationHelper.getLocation(false, applicationContext)
            // A null result from getLocation, or from convertToLocation, falls back to the same
            // default location used when permission is not granted.
            val location = locationInfo?.convertToLocation() ?: LocationHelper.getDefaultLocation()
            viewModel.onGetLocation(location)
        }
    }

    internal fun openSearchResult(condition: TrainScheduleResultActivity.TrainScheduleSearchCondition) {
        TrainScheduleResultActivity.launch(this, condition)
    }

    /**
     * Lists each dialog the home screen can show, with None meaning no dialog is open.
     */
    internal enum class Dialog {
        None,
        OriginStationPicker,
        DestinationStationPicker,
        StationDataError,
        DateTimePicker,
        TimePicker,
        DeleteHistory,
    }

    /**
     * Only timestamp takes part in equals, hashCode and copy, so two instances with the same
     * timestamp are equal even if they were built under different default time zones.
     */
    @Immutable
    internal data class DateTimeString(
        val timestamp: Long,
    ) {
        val timeZone: TimeZone
        private val year: Int
        private val month: Int
        private val dayOfMonth: Int
        val hourOfDay: Int
        val minute: Int
        val date: String
        val time: String

        init {
            // Calendar.getInstance uses the device's default time zone, so every derived field is
            // local time, e.g. timestamp 0 gives "1970/01/01" and "00:00" under UTC but "08:00"
            // under UTC+8.
            Calendar.getInstance().apply {
                timeInMillis = timestamp
                // The label is needed because Calendar has its own timeZone property; without it
                // the assignment would target the calendar, not this class's field.
                this@DateTimeString.timeZone = getTimeZone()
                year = get(Calendar.YEAR)
                // Calendar.MONTH counts from 0, so adding 1 makes January 1.
                month = get(Calendar.MONTH) + 1
                dayOfMonth = get(Calendar.DAY_OF_MONTH)
                hourOfDay = get(Calendar.HOUR_OF_DAY)
                minute = get(Calendar.MINUTE)
            }
            // Month and day are zero-padded to two digits, e.g. year 2024, month 3, day 5 becomes
            // "2024/03/05".
            date = "%d/%02d/%02d".format(year, month, dayOfMonth)
            time = "%02d:%02d".format(hourOfDay, minute)
        }
    }
}

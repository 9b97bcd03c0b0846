/*
 * Shows a Compose timetable screen for high-speed or conventional rail stations. Companion launch
 * helpers put an optional target coordinate and a train type into the intent. On creation the
 * activity picks a starting location and may update it once location permission is granted. It
 * then clears expired train data and fetches railway data before setting the content. The screen
 * observes LiveData from two view models, requests a timetable when a station is chosen or
 * retried, and opens train details when a row is tapped.
 */
package com.yahoo.mobile.client.android.traffic.railway

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.traffic.EnvironmentUtils
import com.yahoo.mobile.client.android.traffic.location.LocationHelper
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import com.yahoo.mobile.client.android.traffic.model.railway.TrainTimetable
import com.yahoo.mobile.client.android.traffic.railway.model.TrainType
import com.yahoo.mobile.client.android.traffic.railway.model.timetable.TimeTableLocation
import com.yahoo.mobile.client.android.traffic.utils.extensions.launchActivity
import com.yahoo.mobile.client.android.traffic.utils.extensions.launchSafely
import com.yahoo.mobile.client.android.traffic.utils.extensions.requestLocationPermission
import java.util.Date

class StationTimetableActivity : BaseActivity() {

    companion object {
        private const val KEY_LATITUDE = "latitude"
        private const val KEY_LONGITUDE = "longitude"
        private const val KEY_TYPE = "type"

        const val HSR_US = "HSR"
        const val HSR_ZH = "高鐵"

        private fun launch(
            context: Context,
            lat: Double?,
            lon: Double?,
            railwayType: TrainType
        ) {
            val intent = Intent(context, StationTimetableActivity::class.java)
            // A null coordinate is stored as 10000.0, which targetStationLocation reads back as
            // "not passed". Real latitudes and longitudes never reach that value, so it cannot
            // clash with a real position.
            intent.putExtra(KEY_LATITUDE, lat ?: 10000.0)
            intent.putExtra(KEY_LONGITUDE, lon ?: 10000.0)
            intent.putExtra(KEY_TYPE, railwayType)
            context.launchActivity(intent)
        }

        fun launchTHSR(context: Context, lat: Double?, lon: Double?) {
            launch(context, lat, lon, TrainType.HIGHSPEED)
        }

        fun launchTRA(context: Context) {
            // TRA launches never carry a coordinate, so the screen starts from the cached user
            // location or the default one.
            launch(context, null, null, TrainType.RAILWAY)
        }
    }

    override var defaultHandleEdgeToEdge = false

    private val targetStationLocation by lazy {
        // 10000.0 marks a coordinate that was not passed in
        val lat = intent?.getDoubleExtra(KEY_LATITUDE, 10000.0) ?: 10000.0
        val lon = intent?.getDoubleExtra(KEY_LONGITUDE, 10000.0) ?: 10000.0
        // If either coordinate is missing, no station location is used. For example, lat 25.0 with
        // lon 10000.0 gives null.
        if (lat == 10000.0 || lon == 10000.0) {
            null
        } else {
            Location("targetStationLocation").apply {
                latitude = lat
                longitude = lon
            }
        }
    }

    /**
     * A missing extra, or one that is not a TrainType, falls back to RAILWAY.
     */
    private val railwayType by lazy {
        (intent?.getSerializableExtra(KEY_TYPE) as? TrainType) ?: TrainType.RAILWAY
    }

    private val isChinese: Boolean = EnvironmentUtils.isChinese()

    private val viewModel: RailwayViewModel by viewModels()
    private val timeTableViewModel: TimeTableViewModel by viewModels()

    private fun clearExpiredTrainData() {
        viewModel.clearExpiredTrainData(this)
    }

    private fun fetchRailwayData() {
        viewModel.clearRailwayData()
        viewModel.fetchData()
    }

    /**
     * The old result is cleared first so the previous station's timetable is not shown while
     * loading. The same Date supplies both the date string and the millisecond timestamp, so the
     * two values agree.
     */
    private fun fetchTimetable(station: TrainStation) {
        timeTableViewModel.clearTimeTableResult()
        val date = Date()
        timeTableViewModel.getStationTimeTable(
            TrainHelper.getDateString(date),
            station.stationId,
            date.time
        )
    }

    private lateinit var userLocation: MutableState<TimeTableLocation>

    /**
     * Chooses in priority order: the passed-in station coordinate, then the cached user location,
     * then the helper's default. For example, a THSR launch with coordinates yields
     * StationLocation even when a cached location exists.
     */
    private fun getCurrentLocation(): TimeTableLocation = run {
        val targetStationLocation = targetStationLocation
        val cachedLocation = LocationHelper.getCachedLocation()
        if (targetStationLocation != null) {
            TimeTableLocation.StationLocation(targetStationLocation)
        } else if (cachedLocation != null) {
            TimeTableLocation.UserLocation(cachedLocation)
        } else TimeTableLocation.DefaultLocation(LocationHelper.getDefaultLocation())
    }

    private fun onTimetableItemRowClicked(timetable: TrainTimetable) {
        TrainInfoActivity.launch(this, timetable.trainId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Permission is requested only when no station coordinate was given. A location found
        // afterwards replaces the state value; a null result leaves the initial choice in place.
        if (targetStationLocation == null) {
            requestLocationPermission {
                lifecycleScope.launchSafely {
                    val location = LocationHelper.getLocation(false, applicationContext)?.convertToLocation()
                    if (location != null) {
                        userLocation.value =
                            TimeTableLocation.UserLocation(location)
                    }
                }

            }
        }
        userLocation = mutableStateOf(getCurrentLocation())
        // Expired data is cleared before railway data is requested.
        clearExpiredTrainData()
        fetchRailwayData()
        setContent {
            val railwayData = viewModel.railwayData.observeAsState()
            val stationTimetableResult = timeTableViewModel.stationTimetableResult.observeAsState()

            // The timetable retry handler reuses fetchTimetable, so the screen must pass the
            // station to retry.
            StationTimetableScreen(
                isChinese = isChinese,
                location = userLocation,
                railwayData = railwayData,
                railWayType = railwayType,
                onRetryRailwayDataClicked = ::fetchRailwayData,
                timetableResult = stationTimetableResult,
                onSelectedStationChanged = ::fetchTimetable,
                onRetryTimetableClicked = ::fetchTimetable,
                onItemRowClicked = ::onTimetableItemRowClicked
            )
        }
    }
}

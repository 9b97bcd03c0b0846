/*
 * Defines the three columns of a station timetable, each with a share of the row width and a title
 * string resource.
 */
package com.yahoo.mobile.client.android.traffic.railway

import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.abu.traffic.R

/**
 * The widthRatio values sum to 1.0 (0.4 + 0.3 + 0.3).
 */
enum class StationTimetableColumn(val widthRatio: Float, @StringRes val title: Int) {
    TRAIN_NUMBER_AND_TYPE(0.4f, R.string.traffic_train_timetable_train_number_and_type),
    TERMINAL_STATION(0.3f, R.string.traffic_train_timetable_terminal),
    DEPARTURE_TIME(0.3f, R.string.traffic_train_info_station_departure_time)
}

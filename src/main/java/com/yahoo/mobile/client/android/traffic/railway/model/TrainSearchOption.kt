/*
 * Distinguishes whether a train search time means departure or arrival, each with a display label
 * resource.
 */
package com.yahoo.mobile.client.android.traffic.railway.model

import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.abu.traffic.R

enum class TrainSearchOption(
    @StringRes val displayText: Int,
    val datetimeTarget: String,
) {
    Departure(
        displayText = R.string.traffic_train_schedule_setting_departure_time,
        datetimeTarget = "departure",
    ),
    Arrival(
        displayText = R.string.traffic_train_schedule_setting_arrival_time,
        datetimeTarget = "arrival",
    );
}

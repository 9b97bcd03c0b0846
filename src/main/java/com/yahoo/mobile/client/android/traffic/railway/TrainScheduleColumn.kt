/*
 * Defines the columns of a train's stop table: each has a share of the row width, a header string
 * resource and a function that builds the cell text from a TrainSchedule. The three width ratios
 * sum to 1.0 (0.4 + 0.3 + 0.3).
 */
package com.yahoo.mobile.client.android.traffic.railway

import android.content.Context
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSchedule

enum class TrainScheduleColumn(
    val widthRatio: Float,
    @StringRes val title: Int,
    val getText: (Context, TrainSchedule) -> String
) {
    STATION_NAME(
        widthRatio = 0.4f,
        title = R.string.traffic_train_info_station_name,
        getText = { _, schedule -> schedule.stationShortName }
    ),
    /**
     * Time columns format epoch millis as HH:mm through TrainHelper and show the fallback string
     * when the time is 0.
     */
    ARRIVAL_TIME(
        widthRatio = 0.3f,
        title = R.string.traffic_train_info_station_arrival_time,
        getText = { ctx, schedule ->
            TrainHelper.getSimpleTimeString(schedule.arrTimeMillis, ctx.getString(R.string.traffic_train_info_time_fallback))
        }
    ),
    DEPARTURE_TIME(
        widthRatio = 0.3f,
        title = R.string.traffic_train_info_station_departure_time,
        getText = { ctx, schedule ->
            TrainHelper.getSimpleTimeString(schedule.depTimeMillis, ctx.getString(R.string.traffic_train_info_time_fallback))
        }
    );
}

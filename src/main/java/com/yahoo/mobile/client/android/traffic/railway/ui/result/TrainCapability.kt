/*
 * Pairs each train feature with a drawable for its icon and a string resource for its accessible
 * label. TrainCapabilities reads both fields for every feature a train has. Declaration order here
 * does not set display order, since that comes from
 * TrainScheduleResultScreenDefaults.trainCapabilities.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.abu.traffic.R

public enum class TrainCapability(@DrawableRes val iconRes: Int, @StringRes val displayTextRes: Int) {
    Daily(R.drawable.traffic_ic_train_schedule_daily, R.string.traffic_train_schedule_daily),
    ExtraTrain(R.drawable.traffic_ic_train_schedule_extra_train, R.string.traffic_train_schedule_extra_train),
    OverNight(R.drawable.traffic_ic_train_schedule_over_night, R.string.traffic_train_schedule_over_night),
    WheelChair(R.drawable.traffic_ic_train_schedule_wheel_chair, R.string.traffic_train_schedule_wheel_chair),
    ParentChild(R.drawable.traffic_ic_train_schedule_parent_child, R.string.traffic_train_schedule_parent_child),
    BreastFeed(R.drawable.traffic_ic_train_schedule_breast_feed, R.string.traffic_train_schedule_breast_feed),
    Bike(R.drawable.traffic_ic_train_schedule_bike, R.string.traffic_train_schedule_bike)
}

/*
 * Holds a default list of seven train capabilities; the getter calls listOf on every read rather
 * than keeping one stored list.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

internal object TrainScheduleResultScreenDefaults {
    val trainCapabilities: List<TrainCapability>
        get() = listOf(
            TrainCapability.Daily,
            TrainCapability.ExtraTrain,
            TrainCapability.OverNight,
            TrainCapability.WheelChair,
            TrainCapability.ParentChild,
            TrainCapability.BreastFeed,
            TrainCapability.Bike,
        )
}

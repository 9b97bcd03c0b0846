/*
 * Mutable-list form of a train region, whose stationList defaults to a fresh empty ArrayList for
 * each instance.
 */
package com.yahoo.mobile.client.android.traffic.model.api

import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import java.util.ArrayList

data class RawTrainRegion(
    val regionId: String,
    val name: String,
    val stations: String,
    val stationList: ArrayList<TrainStation> = arrayListOf(),
)

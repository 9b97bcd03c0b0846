/*
 * Immutable form of a train region, built from RawTrainRegion; stationList defaults to an empty
 * persistent list.
 */
package com.yahoo.mobile.client.android.traffic.model.railway

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class TrainRegion(
    val regionId: String,
    val name: String,
    val stations: String,
    val stationList: ImmutableList<TrainStation> = persistentListOf(),
)

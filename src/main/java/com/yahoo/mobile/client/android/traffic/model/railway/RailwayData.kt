/*
 * Bundles train types keyed by string, the region list and the station list; every field defaults
 * to empty.
 */
package com.yahoo.mobile.client.android.traffic.model.railway

data class RailwayData(
    val typeMap: Map<String, TrainType> = emptyMap(),
    val regionList: List<TrainRegion> = emptyList(),
    val stationList: List<TrainStation> = emptyList(),
)

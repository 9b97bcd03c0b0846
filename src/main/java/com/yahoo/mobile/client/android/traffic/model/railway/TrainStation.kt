/*
 * Holds one station's id, names, integer level, lon/lat doubles and dir0/dir1 strings.
 */
package com.yahoo.mobile.client.android.traffic.model.railway

data class TrainStation(
    val stationId: String,
    val name: String,
    val shortName: String,
    val level: Int,
    val lon: Double,
    val lat: Double,
    val dir0: String,
    val dir1: String,
)

/*
 * Declares the railway lookups the traffic code relies on: the nearest THSR and TRA stations to a
 * location, both nullable, and the full railway data wrapped in a Result.
 */
package com.yahoo.mobile.client.android.traffic.repository

import android.content.Context
import android.location.Location
import com.yahoo.mobile.client.android.traffic.model.railway.RailwayData
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation

interface TrafficRepository {
    suspend fun findNearestTHSRStation(context: Context, location: Location): TrainStation?

    suspend fun findNearestTRAStation(context: Context, location: Location): TrainStation?

    suspend fun getRailwayData(context: Context): Result<RailwayData>

    companion object {
        // Each call builds a new instance with its own mutex.
        fun default(): TrafficRepository = BusTrafficRepository()
    }
}

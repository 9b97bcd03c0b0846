/*
 * Fetches bike stations over the network and serves railway data, plus nearest-station lookups
 * built on that railway data. Bike data is fetched as raw bytes from a path under "busserver/",
 * parsed with parseWithDeflate into a fresh BikeHandler, and then read back from that handler.
 * Every railway call goes through getRailwayData, which holds one mutex per repository instance,
 * so calls to the railway repository do not overlap.
 */
package com.yahoo.mobile.client.android.traffic.repository

import android.content.Context
import android.location.Location
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.traffic.UrlFileProvider
import com.yahoo.mobile.client.android.traffic.data.TrafficApiClient
import com.yahoo.mobile.client.android.traffic.data.handlers.BikeHandler
import com.yahoo.mobile.client.android.traffic.data.handlers.parseWithDeflate
import com.yahoo.mobile.client.android.traffic.findNearestTHSRStation
import com.yahoo.mobile.client.android.traffic.findNearestTRAStation
import com.yahoo.mobile.client.android.traffic.model.BikeStation
import com.yahoo.mobile.client.android.traffic.model.railway.RailwayData
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import com.yahoo.mobile.client.android.traffic.railway.RailwayRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.ByteArrayInputStream

internal class BusTrafficRepository(
    private val apiClient: TrafficApiClient = TrafficApiClient(),
    private val railwayRepository: RailwayRepository = RailwayRepository(),
) : TrafficRepository {
    /**
     * Guards only railwayRepository access; the bike fetch never takes it.
     */
    private val mutex: Mutex = Mutex()

    companion object {
        private const val TAG = "BusTrafficRepository"
    }

    suspend fun fetchBikeStations(): Result<List<BikeStation>> {
        val uri: String = BasicUriBuilder.create().path("busserver/" + UrlFileProvider.getUBikeFile()).build().toString()
        val dataHandler = BikeHandler()
        // Only network failures are reported as a failed result
        val bytes = try {
            val networkResponse = apiClient.commonServerClient.suspendRawGet(uri)
            networkResponse.getBytes()
        } catch (e: Exception) {
            return Result.failure(e)
        }
        // A null byte array gives an empty list, not a failure. Exceptions thrown while parsing
        // are not caught here and reach the caller.
        val stations: List<BikeStation> = bytes?.let {
            parseWithDeflate(dataHandler, ByteArrayInputStream(it))
            // Read only after parsing has filled the handler; a new handler per call keeps results
            // from separate calls apart.
            dataHandler.stations
        } ?: emptyList()

        return Result.success(stations)
    }

    /**
     * A failed railway result becomes null here, the same as when no station is found.
     */
    override suspend fun findNearestTHSRStation(context: Context, location: Location) =
        getRailwayData(context).getOrNull()?.let { findNearestTHSRStation(it, location) }

    override suspend fun findNearestTRAStation(context: Context, location: Location): TrainStation? =
        getRailwayData(context).getOrNull()?.let { findNearestTRAStation(it, location) }

    /**
     * The context argument is not used by this implementation.
     */
    override suspend fun getRailwayData(context: Context): Result<RailwayData> {
        // Serialize access to the railway repository
        mutex.withLock { return railwayRepository.getRailwayData() }
    }
}

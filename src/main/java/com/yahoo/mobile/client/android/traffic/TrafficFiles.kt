@file:JvmName("TrafficFiles")

package com.yahoo.mobile.client.android.traffic

import android.location.Location
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.traffic.model.railway.RailwayData
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import com.yahoo.mobile.client.android.traffic.railway.RailWayConst
import java.io.File
import java.io.IOException

/**
 * Downloads url with client into file. The body is written to a temporary file first (in tmpDir,
 * or beside the target) and renamed to file once complete, so a failed download never leaves a
 * partial file under the target name. Throws when the request fails or the body is empty.
 */
suspend fun downloadAsFile(url: String, client: JsonHttpClient, file: File, tmpDir: File? = null) {
    val bytes = client.suspendRawGet(url).getBytes()
    if (bytes == null || bytes.isEmpty()) {
        throw IOException("Empty body for $url")
    }
    val tmp = File.createTempFile(file.name, ".download", tmpDir ?: file.absoluteFile.parentFile)
    try {
        tmp.writeBytes(bytes)
        file.deleteIfExist()
        if (!tmp.renameTo(file)) {
            tmp.copyTo(file, overwrite = true)
        }
    } finally {
        tmp.deleteIfExist()
    }
}

/**
 * Deletes the file when it exists; returns whether a file was deleted.
 */
fun File.deleteIfExist(): Boolean = exists() && delete()

/**
 * The high speed rail station nearest to location, or null when the data has none.
 */
fun findNearestTHSRStation(railwayData: RailwayData, location: Location): TrainStation? =
    findNearestStation(railwayData, location, highSpeed = true)

/**
 * The classical railway station nearest to location, or null when the data has none.
 */
fun findNearestTRAStation(railwayData: RailwayData, location: Location): TrainStation? =
    findNearestStation(railwayData, location, highSpeed = false)

private fun findNearestStation(railwayData: RailwayData, location: Location, highSpeed: Boolean): TrainStation? =
    railwayData.regionList
        .filter { isHighSpeedRegion(it.name) == highSpeed }
        .flatMap { it.stationList }
        .minByOrNull { station ->
            Location("").apply {
                latitude = station.lat
                longitude = station.lon
            }.distanceTo(location)
        }

// High speed rail regions are named with the HSR prefix in either language.
private fun isHighSpeedRegion(name: String): Boolean =
    name.startsWith(RailWayConst.HSR_US) || name.startsWith(RailWayConst.HSR_ZH)

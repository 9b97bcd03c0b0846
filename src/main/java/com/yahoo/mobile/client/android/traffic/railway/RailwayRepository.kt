/*
 * Loads railway reference data, per-station timetables and per-train stop info, returning each as
 * a Result and running all file and network work on ioDispatcher. Reference data and timetables
 * are cached as files: the repository checks the cached file with TrainHelper, downloads a fresh
 * copy when it is not valid, parses it with parseWithDeflate and a SAX-style handler, and deletes
 * any cached file that parses to nothing so the next call downloads again. Train info is fetched
 * over the network on every call and parsed in memory without caching.
 */
package com.yahoo.mobile.client.android.traffic.railway

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.traffic.UrlFileProvider
import com.yahoo.mobile.client.android.traffic.data.TrafficApiClient
import com.yahoo.mobile.client.android.traffic.data.handlers.TrainDataHandler
import com.yahoo.mobile.client.android.traffic.data.handlers.TrainScheduleHandler
import com.yahoo.mobile.client.android.traffic.data.handlers.TrainTimetableHandler
import com.yahoo.mobile.client.android.traffic.data.handlers.parseWithDeflate
import com.yahoo.mobile.client.android.traffic.deleteIfExist
import com.yahoo.mobile.client.android.traffic.downloadAsFile
import com.yahoo.mobile.client.android.traffic.model.api.toTrainInfo
import com.yahoo.mobile.client.android.traffic.model.api.toTrainRegion
import com.yahoo.mobile.client.android.traffic.model.railway.RailwayData
import com.yahoo.mobile.client.android.traffic.model.railway.TrainTimetable
import com.yahoo.mobile.client.android.traffic.railway.model.TrainInfo
import com.yahoo.mobile.client.share.logging.Log
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository providing railway data, station timetables and train info.
 */
@StabilityInferred(parameters = 0)
class RailwayRepository internal constructor(
    private val apiClient: TrafficApiClient = TrafficApiClient(),
    val applicationContext: Context = CommonModule.application.applicationContext,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    companion object {
        /**
         * Tag for the debug logs written when a download fails.
         */
        private const val TAG = "RailwayRepository"
    }

    @Suppress("TooGenericExceptionCaught")
    internal fun parseWithTrainDataHandler(file: File): RailwayData {
        // A missing file gives the empty RailwayData from the end of this method rather than an
        // exception.
        if (file.exists()) {
            try {
                val handler = TrainDataHandler()
                // The handler collects types, regions and stations while the stream is read; any
                // parse error is caught below and also ends in the empty RailwayData.
                parseWithDeflate(handler, FileInputStream(file))

                return RailwayData(
                    typeMap = handler.types,
                    regionList = handler.regions.map { it.toTrainRegion() },
                    stationList = handler.stations
                )
            } catch (e: Exception) {
            }
        }

        // Callers detect failure by its empty stationList, as getRailwayData does.
        return RailwayData()
    }

    /**
     * Fetch RailwayData.
     */
    suspend fun getRailwayData(): Result<RailwayData> {
        // This context comes from CommonModule, not from the constructor's applicationContext
        // property.
        val appContext = CommonModule.application.applicationContext
        val result: Result<RailwayData> = withContext(ioDispatcher) {
            val context = appContext.applicationContext

            val trainFile = TrainHelper.getDataFile(context)

            // A download runs only when the cached file is missing or not valid; a failed download
            // leaves whatever file is there to be parsed.
            if (!TrainHelper.isFileValid(trainFile)) {
                try {
                    downloadAsFile(
                        UrlFileProvider.getTrainDataUrl(),
                        apiClient.fileClient,
                        trainFile,
                        context.cacheDir
                    )
                } catch (e: Exception) {
                    Log.d(TAG, "error", e)
                    // Exception will be handled by parseWithTrainDataHandler
                }
            }

            val parsedList = parseWithTrainDataHandler(trainFile)
            // An empty station list counts as failure whether the file was missing, unreadable or
            // empty; deleting it makes the next call download again.
            if (parsedList.stationList.isEmpty()) {
                // If local file is invalid, delete immediately.
                trainFile.deleteIfExist()
                Result.failure(IllegalStateException("Invalid station file"))
            } else {
                Result.success(parsedList)
            }
        }
        return result
    }

    /**
     * Fetch Station TimeTable.
     */
    suspend fun getStationTimeTable(date: String, stationId: String): Result<List<TrainTimetable>> =
        withContext(ioDispatcher) {
            // Each date and station pair has its own cache file.
            val trainFile = TrainHelper.getTrainFile(applicationContext, date, stationId)
            if (!TrainHelper.isFileValid(trainFile)) {
                var tempFile: File? = null
                try {
                    // The download goes to a temp file first, so a download that throws never
                    // reaches the rename and leaves the existing timetable file untouched.
                    tempFile = File.createTempFile("timetable", "tmp", applicationContext.cacheDir)
                    downloadAsFile(
                        UrlFileProvider.getTrainTimetableUrl(date, stationId),
                        apiClient.fileClient,
                        tempFile,
                        applicationContext.cacheDir
                    )

                    // If the data was not cached, delete the already existed timetable
                    if (trainFile.exists()) {
                        // The old timetable is removed before the temp file is renamed onto its
                        // path.
                        trainFile.delete()
                    }

                    // new timetable
                    tempFile.renameTo(trainFile)
                } catch (e: Exception) {
                    Log.d(TAG, "error", e)
                    // A missing timetable file is reported below
                } finally {
                    // After a successful rename the temp path no longer exists; on failure this
                    // removes the partial temp file.
                    tempFile?.delete()
                }
            }
            // If the download failed, an older cached file that was not valid may still be parsed
            // here.
            if (trainFile.exists()) {
                val result: Result<List<TrainTimetable>> = try {
                    val handler = TrainTimetableHandler()
                    parseWithDeflate(handler, FileInputStream(trainFile))
                    // An empty list is still returned as success, but the file is deleted below.
                    Result.success(handler.timetableList)
                } catch (e: Exception) {
                    Result.failure(e)
                }
                // Delete a file that could not be parsed or holds no entries
                if (result.getOrNull().orEmpty().isEmpty()) {
                    // Removing the file makes the next call download the timetable again.
                    trainFile.deleteIfExist()
                }
                result
            } else {
                Result.failure(IllegalStateException("no timetable file"))
            }
        }

    /**
     * Fetch Train Stops.
     */
    suspend fun getTrainInfo(trainId: String, lang: String): Result<TrainInfo> =
        withContext(ioDispatcher) {
            // The path joins the train id and language, e.g. trainId "123" and lang "en" give
            // "bustracker/trains/info/123_en.xml".
            val url = try {
                BasicUriBuilder.create()
                    .path("bustracker/trains/info/${trainId}_$lang.xml")
                    .build()
                    .toString()
            } catch (e: Exception) {
                return@withContext Result.failure(e)
            }

            val result = try {
                // The body may be null, which is reported as a failure below.
                apiClient.fileClient.suspendRawGet(url).getBytes()
            } catch (e: Exception) {
                return@withContext Result.failure(e)
            }

            // Parse errors become a failure Result; nothing here is written to disk.
            try {
                if (result != null) {
                    val handler = TrainScheduleHandler()
                    parseWithDeflate(handler, ByteArrayInputStream(result))
                    Result.success(handler.trainInfo.toTrainInfo())
                } else {
                    Result.failure(Exception("Received null when fetch TrainInfo"))
                }
            } catch (e: Exception) {
                return@withContext Result.failure(e)
            }
        }
}

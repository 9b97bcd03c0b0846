/*
 * Formats train times and dates, manages cached timetable files under the app's "trains"
 * directory, splits timetable descriptions into stations and a line label, and colours views by
 * train type. Cleanup, lookup and validity checks share that directory and the "yyyyMMdd" date
 * prefix of file names, which is how cleanup decides a file's age. Type colour and name lookups
 * read a caller-supplied map of TrainType by id and return the caller's fallback when the id is
 * absent. Oval background drawables are cached per colour in one shared map that setShapeDrawable
 * fills lazily and clearShapeDrawable drops.
 */
package com.yahoo.mobile.client.android.traffic.railway

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.SparseArray
import android.view.View
import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.UrlFileProvider
import com.yahoo.mobile.client.android.traffic.model.railway.TrainTimetable
import com.yahoo.mobile.client.android.traffic.model.railway.TrainType
import com.yahoo.mobile.client.share.logging.Log
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

object TrainHelper {

    private const val TAG = "TrainHelper"

    data class TimetableDescription(val startingStation: String, val terminalStation: String, val lineLabel: String?)

    /**
     * Cache of oval drawables keyed by colour int; it stays null until the first setShapeDrawable
     * call that has a non-zero colour, and clearShapeDrawable resets it to null.
     */
    private var typeDrawableMap: SparseArray<ShapeDrawable>? = null

    fun getSimpleTimeString(timeMillis: Long, fallback: String): String =
        getSimpleTimeString(Date().apply { time = timeMillis }, fallback)

    /**
     * A time of 0 means "no time" and yields the fallback, which is also what parseTime returns on
     * failure; any other value is formatted as HH:mm in the default locale, e.g. "13:05".
     */
    fun getSimpleTimeString(date: Date, fallback: String): String = if (date.time == 0L) {
        fallback
    } else {
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
    }

    @JvmStatic
    fun cleanExpiredTrainFile(context: Context, cleanAll: Boolean) {
        val trainDir = File(context.filesDir, "trains")

        if (trainDir.exists()) {
            // cleaner keeps data in last two days
            val earliestDate = Date()
            // Two days is 2 × 86,400,000 = 172,800,000 ms, which still fits in Int before it is
            // subtracted from the Long time.
            earliestDate.time = (earliestDate.time - (24 * 3600 * 1000 * 2))
            val dateFormat = getDateSDF()

            trainDir.listFiles().forEach {
                val name = it.name
                // Only names longer than eight characters are checked, and their first eight must
                // parse as yyyyMMdd; a name that fails to parse is logged and its file is kept.
                if (name.length > 8) {
                    try {
                        val d = dateFormat.parse(name.substring(0, 8))

                        // With cleanAll every such file is deleted whatever its date; otherwise
                        // only files dated before now minus two days are deleted.
                        if (cleanAll || d < earliestDate) {
                            it.delete()
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, e)
                    }
                }
            }

            // The shared train data file is removed only on a full clean, and only when the trains
            // directory exists.
            if (cleanAll) {
                val dataFile = File(context.filesDir, UrlFileProvider.getTrainDataFile())
                if (dataFile.exists()) {
                    try {
                        dataFile.delete()
                    } catch (e: Exception) {
                        Log.e(TAG, e)
                    }
                }
            }
        }
    }

    private fun getDateSDF() = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    fun clearShapeDrawable() {
        typeDrawableMap?.clear()
        typeDrawableMap = null
    }

    fun getDataFile(context: Context): File {
        return File(context.filesDir, UrlFileProvider.getTrainDataFile())
    }

    fun getDateString(date: Date): String = getDateSDF().format(date)

    /**
     * Clockwise descriptions carry a line label as a trailing " label", others as a leading "label
     * ". For example, clockwise "A - B X" with label "X" gives ("A", "B", "X"). When no label
     * matches, the whole description is split and the label is null.
     */
    fun TrainTimetable.getDetailsFromDescription(labels: Set<String>): TimetableDescription {
        // splits "start - terminal" into its two stations
        fun toTimetableDescription(
            description: String,
            lineLabel: String?
        ): TimetableDescription {
            // Missing parts become empty strings, so a description without " - " gives
            // (description, "").
            val descriptionArray = description.split(" - ")
            return TimetableDescription(
                descriptionArray.getOrNull(0) ?: "",
                descriptionArray.getOrNull(1) ?: "",
                lineLabel
            )
        }

        var details: TimetableDescription? = null

        when {
            isClockwise -> {
                val lineIdentifier = labels.firstOrNull {
                    description.endsWith(" $it")
                }

                if (lineIdentifier != null) {
                    // Drops the label together with the space in front of it.
                    val description = description.substring(
                        0,
                        description.length - lineIdentifier.length - 1
                    )
                    details = toTimetableDescription(description, lineIdentifier)
                }
            }
            else -> {
                val lineIdentifier = labels.firstOrNull { description.startsWith("$it ") }

                if (lineIdentifier != null) {
                    val description = description.substring(lineIdentifier.length + 1)
                    details = toTimetableDescription(description, lineIdentifier)
                }
            }
        }

        return details ?: toTimetableDescription(description, null)
    }

    /**
     * Returns both line labels in one language, as used by getDetailsFromDescription.
     */
    fun getLineLabels(
        context: Context,
        isChinese: Boolean
    ): Set<String> = when {
        isChinese -> {
            setOf(
                context.getString(R.string.traffic_train_mountain_line_label_zh),
                context.getString(R.string.traffic_train_coastal_line_label_zh)
            )
        }
        else -> {
            setOf(
                context.getString(R.string.traffic_train_mountain_line_label_en),
                context.getString(R.string.traffic_train_coastal_line_label_en)
            )
        }
    }

    fun getTimeSDF() = SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault())

    /**
     * Creates the trains directory when it is missing, so the returned file can be written by the
     * caller.
     */
    fun getTrainFile(context: Context, date: String, stationId: String): File {
        val trainDir = File(context.filesDir, "trains")

        if (!trainDir.exists()) {
            trainDir.mkdir()
        }

        return File(trainDir, UrlFileProvider.getTrainTimetableFile(date, stationId))
    }

    @ColorInt
    fun getTypeColor(typeMap: Map<String, TrainType>, typeId: String, @ColorInt fallback: Int): Int {
        return if (typeMap.containsKey(typeId)) {
            typeMap[typeId]!!.color
        } else {
            fallback
        }
    }

    fun getTypeString(
        typeMap: Map<String, TrainType>,
        typeId: String,
        processor: (String) -> String,
        fallback: String
    ): String =
        if (typeMap.containsKey(typeId)) {
            processor(typeMap[typeId]!!.name)
        } else {
            fallback
        }

    /**
     * A cached file stays valid for one hour (3,600,000 ms) after its last modification, and a
     * missing file is invalid.
     */
    fun isFileValid(file: File): Boolean {
        return file.exists() && Date().time < (file.lastModified() + (60 * 60 * 1000))
    }

    /**
     * On a ParseException or a null parse result this returns a Date at time 0, which
     * getSimpleTimeString turns into its fallback.
     */
    fun parseTime(sdf: SimpleDateFormat, time: String): Date = Date().apply { this.time = 0 }.let { date ->
        try {
            sdf.parse(time) ?: date
        } catch (e: ParseException) {
            Log.e(TAG, e)
            date
        }
    }

    fun setShapeDrawable(typeMap: Map<String, TrainType>, view: View, typeId: String) {
        if (typeMap.containsKey(typeId)) {
            // A colour of 0, which includes ids that are missing from the map, sets no background.
            getTypeColor(typeMap, typeId, 0).let { color ->
                if (color != 0) {
                    val typeDrawableMap = typeDrawableMap ?: SparseArray<ShapeDrawable>().also {
                        typeDrawableMap = it
                    }

                    // Drawables are reused per colour, so every view whose type has the same
                    // colour shares one instance.
                    val drawable = typeDrawableMap.get(color) ?: ShapeDrawable(OvalShape()).also { shapeDrawable ->
                        shapeDrawable.paint.color = color

                        typeDrawableMap.put(color, shapeDrawable)
                    }

                    view.background = drawable
                }
            }
        }
    }
}

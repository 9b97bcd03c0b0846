/*
 * Works out the start and end of a train search window from a chosen date-time and from whether
 * the user searches by departure or by arrival. invoke reads a shift text for each bound from the
 * config and parses it with TimeAdjust.create. When a text is missing or malformed, it falls back
 * to a built-in shift. Each bound is then computed by adjust, which works on a Calendar in the
 * device's default time zone.
 */
package com.yahoo.mobile.client.android.traffic.railway.usecase

import com.yahoo.mobile.client.android.traffic.config.features.railway.TimeOffset
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchOption
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchTimeInterval
import com.yahoo.mobile.client.android.traffic.railway.repository.TrainScheduleResultRepository
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

class UpdateTrainSearchIntervalUseCase(
    private val repository: TrainScheduleResultRepository = TrainScheduleResultRepository()
) {

    /**
     * Applies one shift to timeMillis after dropping its seconds and milliseconds. Any exception
     * returns the input unchanged.
     */
    private fun adjust(timeMillis: Long, adjust: TimeAdjust): Long {
        val minStartCalendar = Calendar.getInstance()
        minStartCalendar.timeInMillis = timeMillis
        minStartCalendar.set(Calendar.SECOND, 0)
        minStartCalendar.set(Calendar.MILLISECOND, 0)
        val minStartDateTimeMills = minStartCalendar.timeInMillis
        return try {
            when (adjust.operator) {
                TimeAdjust.Operator.Add -> {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = timeMillis
                    calendar.set(Calendar.HOUR_OF_DAY, 23)
                    calendar.set(Calendar.MINUTE, 59)
                    val maxStartDateTimeMills = calendar.timeInMillis
                    // Add is capped at 23:59 of the same day. For example, 22:30 shifted by +2:00
                    // would be 00:30 the next day, so 23:59 is returned instead.
                    min(minStartDateTimeMills + adjust.totalOffset, maxStartDateTimeMills)
                }
                TimeAdjust.Operator.Minus -> {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = timeMillis
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    val maxStartDateTimeMills = calendar.timeInMillis
                    // Minus is floored at midnight of the same day. For example, 00:30 shifted by
                    // -1:00 gives 00:00, not 23:30 the day before.
                    max(minStartDateTimeMills - adjust.totalOffset, maxStartDateTimeMills)
                }
                TimeAdjust.Operator.Set -> {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = minStartDateTimeMills
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    // Set counts from midnight, and Calendar.add rolls over into the next day. So
                    // =25:00 lands on 01:00 of the next day.
                    calendar.add(Calendar.HOUR_OF_DAY, adjust.h)
                    calendar.add(Calendar.MINUTE, adjust.m)
                    calendar.timeInMillis
                }
            }
        } catch (ignore: Exception) {
            timeMillis
        }
    }

    /**
     * When offsets is not passed, it is read from the repository at each call. Each bound falls
     * back on its own, so one bad text does not affect the other bound.
     */
    operator fun invoke(
        setDateTimeMillis: Long,
        option: TrainSearchOption,
        offsets: TimeOffset? = repository.searchIntervalConfig
    ): TrainSearchTimeInterval {
        val startMillis: Long
        val endMillis: Long
        when (option) {
            TrainSearchOption.Departure -> {
                val startAdjust = TimeAdjust.create(offsets?.departure?.start)
                    ?: TimeAdjust(TimeAdjust.Operator.Minus, 1, 0)
                startMillis = adjust(setDateTimeMillis, startAdjust)
                val endAdjust = TimeAdjust.create(offsets?.departure?.end)
                    ?: TimeAdjust(TimeAdjust.Operator.Set, 23, 59)
                endMillis = adjust(setDateTimeMillis, endAdjust)
            }
            TrainSearchOption.Arrival -> {
                val startAdjust = TimeAdjust.create(offsets?.arrival?.start)
                    ?: TimeAdjust(TimeAdjust.Operator.Minus, 1, 0)
                startMillis = adjust(setDateTimeMillis, startAdjust)
                val endAdjust = TimeAdjust.create(offsets?.arrival?.end)
                    ?: TimeAdjust(TimeAdjust.Operator.Set, 25, 0)
                endMillis = adjust(setDateTimeMillis, endAdjust)
            }
        }
        return TrainSearchTimeInterval(startMillis, endMillis)
    }
}

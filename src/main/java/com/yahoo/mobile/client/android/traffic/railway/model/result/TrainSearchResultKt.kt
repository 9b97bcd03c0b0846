/*
 * Converts one timetable entry into a TrainSearchResult. It returns null when the entry lacks a
 * train number, an origin departure, a destination arrival or a known type code. Missing optional
 * fields fall back to empty names and id and to Normal suspension.
 */
package com.yahoo.mobile.client.android.traffic.railway.model.result

import android.graphics.Color

fun TrainSchedule.TrainTimetable?.toTrainInfo(): TrainSearchResult? {
    this?.let { trainTimetable ->
        if (trainTimetable.info?.trainNo == null) {
            return null
        }

        val departureDate = trainTimetable.originStopTime?.departureTime ?: return null
        val arrivalDate = trainTimetable.destinationStopTime?.arrivalTime ?: return null

        // With a gap of 9000000 ms the duration is 2 hours and 30 minutes, the minutes being what
        // is left after whole hours.
        val durationDistance = arrivalDate.time - departureDate.time
        val durationHours = durationDistance / 1000 / 60 / 60 // hours
        val durationMinutes = durationDistance / 1000 / 60 % 60 // minutes

        // Stop count is the difference of the stop sequence numbers, and a missing sequence counts
        // as 0.
        val station = (trainTimetable.destinationStopTime.sequence
            ?: 0) - (trainTimetable.originStopTime.sequence ?: 0)

        var color: Int? = null
        trainTimetable.info.typeCodeColor?.let {
            // A color string that cannot be parsed leaves color null instead of failing the
            // conversion.
            try {
                color = Color.parseColor(it)
            } catch (e: Exception) {
                color = null
            }
        }

        val suspended = TrainSearchResult.SuspendedState.valueOf(trainTimetable.info.suspendedFlag)
            ?: TrainSearchResult.SuspendedState.Normal

        // An unknown type code drops the whole entry, while an unknown line is kept as null.
        val trainType = TrainSearchResult.TrainType.valueOf(trainTimetable.info.typeCode) ?: return null

        // Fare is the price of the first fare entry, if any, and parentChild and delayMinutes are
        // fixed to false and 0 here.
        return TrainSearchResult(
            number = trainTimetable.info.trainNo,
            id = trainTimetable.info.trainId ?: "",
            nameZH = trainTimetable.info.type?.zh ?: "",
            nameEN = trainTimetable.info.type?.en ?: "",
            line = TrainSearchResult.Line.valueOf(trainTimetable.info.line),
            fare = trainTimetable.fares?.getOrNull(0)?.price,
            departureTimeMillis = departureDate.time,
            arrivalTimeMillis = arrivalDate.time,
            durationHours = durationHours,
            durationMinutes = durationMinutes,
            stationCount = station,
            type = trainType,
            color = color,
            daily = trainTimetable.info.dailyFlag == 1,
            extraTrain = trainTimetable.info.extraTrainFlag == 1,
            overNight = trainTimetable.info.overNightFlag == 1,
            wheelChair = trainTimetable.info.wheelChairFlag == 1,
            parentChild = false,
            breastFeed = trainTimetable.info.breastFeedFlag == 1,
            bike = trainTimetable.info.bikeFlag == 1,
            delayMinutes = 0,
            suspended = suspended
        )

    } ?: return null
}

/*
 * Holds a train schedule result as nested immutable data classes. The schedule wraps a nullable
 * list of timetables plus a separate count, and each timetable groups train info, an origin
 * departure, a destination arrival and its fares. Every property is nullable, so readers must
 * handle null at each level.
 */
package com.yahoo.mobile.client.android.traffic.railway.model.result

import java.util.Date

data class TrainSchedule(
        val trainTimetables: List<TrainTimetable>?,
        val total: Int?
) {

    data class TrainTimetable(
            val info: Info?,
            val originStopTime: OriginStopTime?,
            val destinationStopTime: DestinationStopTime?,
            val fares: List<Fare>?
    ) {
        /**
         * The flag properties are Int? rather than Boolean, so checks on them must compare
         * numbers.
         */
        data class Info(
                val trainNo: String?,
                val trainId: String?,
                val serveDate: String?,
                val line: Int?,
                val typeCode: String?,
                val typeCodeColor: String?,
                val type: Type?,
                val direction: String?,
                val wheelChairFlag: Int?,
                val diningFlag: Int?,
                val breastFeedFlag: Int?,
                val bikeFlag: Int?,
                val dailyFlag: Int?,
                val extraTrainFlag: Int?,
                val overNightFlag: Int?,
                val suspendedFlag: Int?
        ) {
            data class Type(
                    val zh: String?,
                    val en: String?
            )
        }

        data class OriginStopTime(
                val sequence: Int?,
                val departureTime: Date?
        )

        /**
         * arrivalTime defaults to null, unlike departureTime in OriginStopTime, so this can be
         * built from a sequence alone.
         */
        data class DestinationStopTime(
                val sequence: Int?,
                val arrivalTime: Date? = null
        )

        /**
         * price is an Int?, so it holds no fractional amounts.
         */
        data class Fare(
                val ticketType: Int?,
                val fareClass: Int?,
                val cabinClass: Int?,
                val price: Int?
        )
    }
}

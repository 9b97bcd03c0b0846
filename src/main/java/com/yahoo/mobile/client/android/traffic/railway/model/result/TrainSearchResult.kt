/*
 * Holds one train found by a schedule search. Three nested enums turn raw codes into constants
 * through a companion valueOf that scans values() and returns null when nothing matches. Times are
 * stored as epoch milliseconds and turned into Date objects or delay-shifted values on each read.
 * The private type is seen only through isReserved and isLocalTrain.
 */
package com.yahoo.mobile.client.android.traffic.railway.model.result

import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.abu.traffic.R

import java.util.Date

data class TrainSearchResult(
    val number: String,
    val id: String,
    private val nameZH: String,
    private val nameEN: String,
    val line: Line?,
    val fare: Int?,

    private val departureTimeMillis: Long,
    private val arrivalTimeMillis: Long,

    val durationHours: Long,
    val durationMinutes: Long,
    val stationCount: Int,
    private val type: TrainType,
    val color: Int?,
    val daily: Boolean,
    val extraTrain: Boolean,
    val overNight: Boolean,
    val wheelChair: Boolean,
    val parentChild: Boolean,
    val breastFeed: Boolean,
    val bike: Boolean,
    val delayMinutes: Int,
    val suspended: SuspendedState

) {

    enum class TrainType(val code: String) {
        Taroko("1"), // 太魯閣
        Puyuma("2"), // 普悠瑪
        TzeChiang("3"), // 自強
        ChuKuang("4"), // 莒光
        FuHsing("5"), // 復興
        LocalTrain("6"), // 區間
        OrdinaryTrain("7"), // 普快
        FastLocalTrain("10"), // 區間快
        TzeChiang3000("11"); // 自強(3000)

        companion object {
            /**
             * Compares codes as strings, so "10" finds FastLocalTrain, while null or an unknown
             * code such as "8" yields null.
             */
            fun valueOf(code: String?): TrainType? {
                for (type in TrainType.values()) {
                    if (type.code == code) {
                        return type
                    }
                }

                return null
            }
        }
    }

    enum class SuspendedState(val code: Int) {
        Normal(0),
        Suspended(1),
        PartialSuspended(2);

        companion object {
            /**
             * A null code never equals an Int code, so null or any value outside 0 to 2 returns
             * null.
             */
            fun valueOf(code: Int?): SuspendedState? {
                for (state in SuspendedState.values()) {
                    if (state.code == code) {
                        return state
                    }
                }

                return null
            }
        }
    }

    // code, description resource id, a11y description resource id
    enum class Line(val code: Int, @StringRes val descriptionRes: Int, @StringRes val a11yDescriptionRes: Int) {
        Mountain(1, R.string.traffic_train_schedule_result_train_mountain_line, R.string.traffic_train_schedule_result_a11y_train_mountain_line),
        Coastal(2, R.string.traffic_train_schedule_result_train_coastal_line, R.string.traffic_train_schedule_result_a11y_train_coastal_line),
        ChengZhui(3, R.string.traffic_train_schedule_result_train_chengzhui_line, R.string.traffic_train_schedule_result_a11y_train_chengzhui_line);

        companion object {
            /**
             * An unknown or null code gives null, which the result keeps as a null line.
             */
            fun valueOf(code: Int?): Line? {
                for (line in Line.values()) {
                    if (line.code == code) {
                        return line
                    }
                }

                return null
            }
        }
    }

    fun getTrainName(useChinese: Boolean): String {
        return if (useChinese) {
            nameZH
        } else {
            nameEN
        }
    }

    /**
     * Builds a new Date on every read, so changes a caller makes to the returned object never
     * reach the stored milliseconds.
     */
    val departureDate: Date get() {
        val date = Date()
        date.time = departureTimeMillis

        return date
    }

    val arrivalDate: Date get() {
        val date = Date()
        date.time = arrivalTimeMillis

        return date
    }

    val delayedDepartureMillis: Long get() {

        // Adds the delay in milliseconds; a 5 minute delay adds 300000, and a delay of 0 leaves
        // the scheduled departure.
        return departureTimeMillis + delayMinutes * 60 * 1000
    }

    val delayedArrivalMillis: Long get() {

        return arrivalTimeMillis + delayMinutes * 60 * 1000
    }

    /**
     * True for every type except LocalTrain, OrdinaryTrain and FastLocalTrain.
     */
    fun isReserved(): Boolean {
        return when (type) {
            TrainType.Taroko, TrainType.Puyuma, TrainType.TzeChiang,
            TrainType.ChuKuang, TrainType.FuHsing, TrainType.TzeChiang3000 -> true

            else -> false
        }
    }

    fun isDisability(): Boolean {
        return wheelChair
    }

    fun isLocalTrain(): Boolean {
        return type == TrainType.LocalTrain || type == TrainType.FastLocalTrain
    }

    /**
     * On time only with no delay and no full or partial suspension.
     */
    fun isTrainOnTime(): Boolean {
        return delayMinutes == 0 && suspended == SuspendedState.Normal
    }
}

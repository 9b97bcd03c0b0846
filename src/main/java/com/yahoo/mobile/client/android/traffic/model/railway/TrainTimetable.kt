/*
 * Holds one train's timetable entry: identifiers, route and direction text, arrival and departure
 * times in milliseconds, and a delay message, with a derived clockwise flag.
 */
package com.yahoo.mobile.client.android.traffic.model.railway

/**
 * Any direction other than the exact string "0", including an empty one, makes isClockwise false.
 */
data class TrainTimetable(
    val trainId: String,
    val providerId: String,
    val type: String,
    val code: String,
    val route: String,
    /** 方向 */
    val direction: String,
    /** 説明 */
    val description: String,
    val remark: String,
    /** 到達時間（ミリ秒） */
    val arrTimeMillis: Long,
    /** 出発時間（ミリ秒） */
    val depTimeMillis: Long,
    val delayMessage: String
) {
    // direction "0" is the clockwise direction
    val isClockwise: Boolean
        get() = "0" == direction
}

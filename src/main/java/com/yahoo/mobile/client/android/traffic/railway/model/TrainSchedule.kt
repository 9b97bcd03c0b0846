/*
 * One station stop, with arrival and departure times kept as millisecond Long values.
 */
package com.yahoo.mobile.client.android.traffic.railway.model

data class TrainSchedule(val stationId: String,
                         val stationName: String,
                         val stationShortName: String,
                         val arrTimeMillis: Long,
                         val depTimeMillis: Long)

/*
 * Immutable delay record for a train at a station; every field is nullable.
 */
package com.yahoo.mobile.client.android.traffic.railway.model

import java.util.Date

data class TrainDelayInfo(
        val trainNo: String?,
        val stationID: String?,
        val delayTime: Int?,
        val updateTime: Date?
)

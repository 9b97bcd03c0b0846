/*
 * Holds one past train search as an origin and destination station pair.
 */
package com.yahoo.mobile.client.android.traffic.railway.model

import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation

data class TrainSearchHistory(
    val originStation: TrainStation,
    val destinationStation: TrainStation,
)

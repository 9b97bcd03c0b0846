/*
 * Holds a search window as start and end times in milliseconds.
 */
package com.yahoo.mobile.client.android.traffic.railway.model

data class TrainSearchTimeInterval(
    val startTimeMills: Long,
    val endTimeMillis: Long,
)

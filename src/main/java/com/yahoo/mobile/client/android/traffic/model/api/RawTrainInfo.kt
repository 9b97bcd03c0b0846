/*
 * Holds one train's raw fields, including begTime and endTime as Date values. Schedules default to
 * an empty list. toTrainInfo converts this record into a TrainInfo.
 */
package com.yahoo.mobile.client.android.traffic.model.api

import com.yahoo.mobile.client.android.traffic.railway.model.TrainSchedule
import java.util.Date

data class RawTrainInfo(
    val trainId: String,
    val providerId: String,
    val line: String,
    val type: String,
    val code: String,
    val direction: String,
    val begTime: Date,
    val endTime: Date,
    val description: String,
    val remark: String,
    val properties: String,
    val schedules: List<TrainSchedule> = emptyList()
)

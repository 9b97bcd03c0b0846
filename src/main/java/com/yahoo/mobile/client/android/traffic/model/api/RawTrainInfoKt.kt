/*
 * Builds a TrainInfo from a RawTrainInfo by passing its fields in order. It leaves out begTime and
 * endTime and copies the schedules into an immutable list.
 */
@file:JvmName("RawTrainInfoKt")

package com.yahoo.mobile.client.android.traffic.model.api

import com.yahoo.mobile.client.android.traffic.railway.model.TrainInfo
import kotlinx.collections.immutable.toImmutableList

fun RawTrainInfo.toTrainInfo(): TrainInfo {
    return TrainInfo(
        trainId,
        providerId,
        line,
        type,
        code,
        direction,
        description,
        remark,
        properties,
        schedules.toImmutableList()
    )
}

/*
 * Converts a RawTrainRegion into a TrainRegion, passing each field through and turning stationList
 * into an ImmutableList; JvmName sets the Java facade class name.
 */
@file:JvmName("RawTrainRegionKt")

package com.yahoo.mobile.client.android.traffic.model.api

import com.yahoo.mobile.client.android.traffic.model.railway.TrainRegion
import kotlinx.collections.immutable.toImmutableList

fun RawTrainRegion.toTrainRegion(): TrainRegion =
    TrainRegion(
        regionId = regionId,
        name = name,
        stations = stations,
        stationList = stationList.toImmutableList(),
    )

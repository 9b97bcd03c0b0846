package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data

import com.dratemex.mobile.client.android.InternalApi

/**
 * Data every VAST event shares: its beacons and the macro values expanded in their urls (keys
 * with brackets, such as "[ERROR]").
 */
@InternalApi
data class CommonVastData(
    val beacons: List<String>,
    val macroMap: Map<String, String>
)

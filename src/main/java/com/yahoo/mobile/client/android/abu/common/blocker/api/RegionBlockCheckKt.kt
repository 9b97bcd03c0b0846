/*
 * Converts the regionBlockCheck JSON object into a RegionBlockCheck.
 */
@file:JvmName("RegionBlockCheckKt")

package com.yahoo.mobile.client.android.abu.common.blocker.api

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable

import org.json.JSONObject

/**
 * A missing block field yields false, so absent data does not block.
 */
fun JSONObject.toRegionBlockCheck(): RegionBlockCheck = RegionBlockCheck(
    block = optBoolean("block", false),
    blockUrl = optStringNullable("blockUrl"),
)

/*
 * Maps a regionBlockCheck JSON object to RegionBlockCheck. A missing or non-boolean block becomes
 * false, and blockUrl is read through optStringNullable.
 */
package com.yahoo.mobile.client.android.abu.core.blocker.api

import com.yahoo.mobile.client.android.abu.core.utils.optStringNullable
import org.json.JSONObject

fun JSONObject.toRegionBlockCheck(): RegionBlockCheck {
    return RegionBlockCheck(
        block = optBoolean("block", false),
        blockUrl = optStringNullable("blockUrl")
    )
}

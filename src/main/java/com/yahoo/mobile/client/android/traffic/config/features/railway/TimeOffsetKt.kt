/*
 * Reads start and end from a JSONObject into an Offset, using the optString default for any absent
 * key.
 */
package com.yahoo.mobile.client.android.traffic.config.features.railway

import org.json.JSONObject

fun JSONObject.toOffset(): TimeOffset.Offset =
    TimeOffset.Offset(
        start = this.optString("start"),
        end = this.optString("end")
    )

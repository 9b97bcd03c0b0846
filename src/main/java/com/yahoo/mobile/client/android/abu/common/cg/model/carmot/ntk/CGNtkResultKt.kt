/*
 * Parses data.ntk from a response into a CGNtkResult.
 */
@file:JvmName("CGNtkResultKt")

package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.ntk

import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import org.json.JSONObject

fun JSONObject.toCGNtkResult(): CGNtkResult {
    val ntk = optJSONObject("data")?.optJSONObject("ntk")
    // Only the first stream entry's carmotHits are read; a missing level at any point gives an
    // empty list.
    val stream = ntk
        ?.optJSONArray("stream")
        ?.optJSONObject(0)
        ?.optJSONArray("carmotHits")
        ?.mapNotNullSafely {
            it.optJSONObject("hit")
                ?.optJSONObject("editorialContent")
                ?.toCGEditorialContent()
        } ?: emptyList()
    // Null only without ntk; an ntk lacking expId gives an empty string.
    val expId = ntk?.optString("expId")

    return CGNtkResult(
        stream = stream,
        expId = expId,
    )
}

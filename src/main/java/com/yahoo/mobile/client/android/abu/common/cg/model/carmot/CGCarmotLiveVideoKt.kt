/*
 * Turns a JSON status string into a CGCarmotLiveVideo, returning null for absent, empty or
 * unrecognized values.
 */
@file:JvmName("CGCarmotLiveVideoKt")

package com.yahoo.mobile.client.android.abu.common.cg.model.carmot

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONObject

fun JSONObject.toCGCarmotLiveVideo(): CGCarmotLiveVideo? {
    val status = optStringNullable("status")?.takeIf { it.isNotEmpty() } ?: return null

    val state = CGCarmotLiveVideoStatus.entries.find {
        // Case is ignored, so "live" and "Live" both map to LIVE.
        it.name.equals(status, true)
    } ?: return null

    return CGCarmotLiveVideo(state)
}

/*
 * Describes one requested image rendition and serializes it for the image request. Each input asks
 * for a resize to fit within width by height, then conversion to WEBP at quality 80, tagged with
 * its label.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.mysterio

import org.json.JSONArray
import org.json.JSONObject

/**
 * Model of mysterio service image request query transform input
 */
data class CGImageTransformInput(
    val width: Int,
    val height: Int,
    val label: String
) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("resizeFitW", width)
            put("resizeFitH", height)
            put("quality", 80)
            put("operationOrder", JSONArray(listOf("resize_fit", "format")))
            put("formatType", "WEBP")
            put("transformLabel", label)
        }
    }
}

/**
 * Keeps list order, and an empty list yields an empty array.
 */
fun List<CGImageTransformInput>.toJsonArray(): JSONArray {
    val jsonArray = JSONArray()
    forEach {
        jsonArray.put(it.toJson())
    }
    return jsonArray
}

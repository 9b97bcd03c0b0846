/*
 * Converts Image to and from JSON. toImage reads the original size and a resolutions array, and
 * tags any entry whose size equals the original as original. toJsonString writes back only the
 * tag-keyed resolutions, so the original width and height are not stored. Re-parsing that output
 * reads them as 0.
 */
@file:JvmName("ImageKt")

package com.yahoo.mobile.client.android.oldpilot.tv.model

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

const val IMAGE_RESOLUTIONS_FIELD = "resolutions"

fun JSONObject.toImage(): Image {
    val originalWidth = optInt("original_width")
    val originalHeight = optInt("original_height")
    val originImage =
        ImageResolution(optString("original_url"), originalHeight, originalWidth, "original")
    val resolutions = arrayListOf<ImageResolution>()
    optJSONArray(IMAGE_RESOLUTIONS_FIELD)?.let { array ->
        array.length().let { length ->
            (0 until length).forEach { i ->
                array.optJSONObject(i)?.let { obj ->
                    try {
                        // getInt and getString throw on missing or non-numeric fields, and the
                        // catch skips only that entry.
                        val width: Int = obj.getInt("width")
                        val height: Int = obj.getInt("height")
                        // For example, with an original of 1920x1080, an entry of 1920x1080 tagged
                        // large is stored as original, so Image.originImage finds it.
                        val tag: String = if (width == originImage.width && height == originImage.height) {
                            Image.TAG_ORIGINAL
                        } else {
                            obj.optString("tag")
                        }
                        resolutions.add(ImageResolution(obj.getString("url"), height, width, tag))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
    // An absent or empty array gives an Image with no resolutions, whose originImage is null.
    return Image(originalWidth, originalHeight, resolutions)
}

fun Image.toJsonString(): String {
    // This walks the tag map, so each tag is written once, in HashMap order.
    val resolutionsIterator = this.resolutionMap.entries.iterator()
    val resolutionsArray = JSONArray()
    while (resolutionsIterator.hasNext()) {
        val entry = resolutionsIterator.next()
        val resolution: ImageResolution = entry.value
        try {
            JSONObject().apply {
                put("tag", resolution.tag)
                put("width", resolution.width)
                put("height", resolution.height)
                put("url", resolution.url)
                resolutionsArray.put(this)
            }
        } catch (je: JSONException) {
            continue
        }
    }
    val resultJson = JSONObject()
    try {
        resultJson.putOpt(IMAGE_RESOLUTIONS_FIELD, resolutionsArray)
        return resultJson.toString()
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    // This is reached only when adding the array to the result object throws.
    return ""
}

/*
 * Parses the reply to a profile image upload and rewrites the image URL to the width the app
 * expects. The private constructor means instances come only from fromJson, which reads the URL
 * and the number before the x in the size field, so "64x64" gives width 64.
 */
package com.quatador.mobile.platform.phoenix.core

import org.json.JSONException
import org.json.JSONObject

internal class UploadProfileImageResponse private constructor(
    private val imageUrl: String,
    private val width: Int) {
    fun getImageUrl() : String {
        // For a URL ending in "photo_64.jpg" with width 64, the first "64." is replaced, giving
        // "photo_192.jpg". A URL already at 192, or without the pattern after its first character,
        // is returned unchanged.
        val imgSizeParam = "${width}."
        val index = imageUrl.indexOf(imgSizeParam)

        // Replaces the returned size in the URL with the expected width
        return if (IMG_EXPECTED_WIDTH == width || index <= 0) {
            imageUrl
        }
        else {
            val imageBase = imageUrl.substring(0, index)
            val imageExtension = imageUrl.substring(index + imgSizeParam.length)
            "$imageBase$IMG_EXPECTED_WIDTH.$imageExtension"
        }
    }

    companion object {
        @Suppress("SpellCheckingInspection")
        const val IMG_EXPECTED_WIDTH = 192

        @Throws(JSONException::class)
        fun fromJson(jsonString: String) :  UploadProfileImageResponse {
            val jSON = JSONObject(jsonString).getJSONObject("imageupload")
            val imageUrl = jSON.getString("imageUrl")
            val sizeField = jSON.getString("size")
            val xIndex = sizeField.indexOf('x')
            if (xIndex < 0) {
                throw JSONException("Unexpected format for size field")
            }
            val width = Integer.parseInt(sizeField.substring(0, xIndex))
            return UploadProfileImageResponse(imageUrl, width)
        }
    }
}

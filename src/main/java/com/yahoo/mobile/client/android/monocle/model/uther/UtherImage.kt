/*
 * Holds one image URL and its width and height, reading the URL from either "ec_image_uri" or
 * "url".
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

data class UtherImage(
        @SerializedName(value = "ec_image_uri", alternate = ["url"])
        val url: String? = null,
        val width: Int = 0,
        val height: Int = 0)

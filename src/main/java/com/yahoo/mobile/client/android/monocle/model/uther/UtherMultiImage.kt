/*
 * Holds large and small image URLs, each paired with an xy string read from its own snake_case
 * JSON key.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

data class UtherMultiImage(
        @SerializedName("url_large")
        val urlLarge: String? = null,
        @SerializedName("xy_large")
        val xyLarge: String? = null,
        @SerializedName("url_small")
        val urlSmall: String? = null,
        @SerializedName("xy_small")
        val xySmall: String? = null)

/*
 * Holds large and small image URLs, mapped from the snake_case JSON keys url_large and url_small.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

class MCSPrismImage(
    @SerializedName("url_large")
    val urlLarge: String?,
    @SerializedName("url_small")
    val urlSmall: String?
)

/*
 * Optional image, url, vertical-type image and tag image strings, each defaulting to null.
 */
package com.yahoo.mobile.client.android.mcs.model

data class TotalLook(
    val image: String? = null,
    val url: String? = null,
    val verticalTypeImage: String? = null,
    val tagImage: String? = null
)

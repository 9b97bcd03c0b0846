/*
 * Non-parcelable channel entry: title, images, optional avatar URL and untyped extra data.
 */
package com.yahoo.mobile.client.android.tripledots.model

class TDSRecommendedChannel(
    val title: String,
    val images: List<TDSImage>,
    val avatarUrl: String? = null,
    val data: Any? = null,
)

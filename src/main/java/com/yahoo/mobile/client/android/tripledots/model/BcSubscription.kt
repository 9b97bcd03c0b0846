/*
 * Parcelable holder for a subscription link's text, URL and image, all optional and null by
 * default.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BcSubscription(
        var text: String? = null,
        var url: String? = null,
        var img: String? = null
) : Parcelable

/*
 * Wraps a VAST tag and forwards its four getters, so each read here goes VASTAdData to VAST to Ad
 * without storing copies.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable

import com.dratemex.mobile.client.android.InternalApi

import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class VASTAdData(val vastTag: VAST = VAST()) : Parcelable {
    val adId
        get() = vastTag.adId
    val creativeId
        get() = vastTag.creativeId
    val durationInMS
        get() = vastTag.durationInMS
    val verification
        get() = vastTag.verification
}

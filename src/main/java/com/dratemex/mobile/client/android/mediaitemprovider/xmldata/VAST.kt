/*
 * Wraps one Ad and exposes its id, creative id, duration and verification through getters that
 * read the Ad on each access.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable

import com.dratemex.mobile.client.android.InternalApi

import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class VAST(val ad: Ad = Ad()) : Parcelable {
    val adId
        get() = ad.id
    val creativeId
        get() = ad.creativeId
    val durationInMS
        get() = ad.durationInMS
    val verification
        get() = ad.verification
}

/*
 * Pairs a tracking event string with its value, both empty by default, as a Parcelable data
 * holder.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable

import com.dratemex.mobile.client.android.InternalApi

import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class Tracking(
    val event: String = "",
    val value: String = ""
) : Parcelable

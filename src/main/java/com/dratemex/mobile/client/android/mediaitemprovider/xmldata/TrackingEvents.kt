/*
 * Wraps exactly one Tracking entry, an empty one by default, in a Parcelable holder.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable

import com.dratemex.mobile.client.android.InternalApi

import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class TrackingEvents(val tracking: Tracking = Tracking()) : Parcelable

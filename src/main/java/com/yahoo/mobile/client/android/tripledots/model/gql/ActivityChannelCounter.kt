/*
 * Parcelable pair of a channel id and its count; count defaults to zero and the id to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ActivityChannelCounter(
    val channelId: String? = null,
    val count: Int? = 0
) : Parcelable

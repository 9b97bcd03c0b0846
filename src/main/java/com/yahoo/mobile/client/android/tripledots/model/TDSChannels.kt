/*
 * Parcelable page of channels with its pagination data; either part may be null.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSChannels(
    val channels: List<TDSChannel>?,
    val pagination: TDSPagination?
) : Parcelable

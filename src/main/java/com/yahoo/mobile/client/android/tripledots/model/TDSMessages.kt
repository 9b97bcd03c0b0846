/*
 * Parcelable holder for a replaceable, nullable message list plus its pagination data.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessages(
    var messages: List<TDSMessage>? = null,
    val pagination: TDSPagination?,
) : Parcelable

/*
 * Parcelable pair of a channel's message limit and its current message count.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChannelMsgLimit(
    val limit: Int,
    val currentMsgCount: Int
) : Parcelable

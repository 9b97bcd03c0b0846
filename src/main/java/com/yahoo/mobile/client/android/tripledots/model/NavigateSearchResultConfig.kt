/*
 * Parcelable record of a search result to open: the keyword, the channel and the target message.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.tripledots.TDSChannelType

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code; when omitted, isPreviewMode is false and channelType is
 * null.
 */
@Parcelize
data class NavigateSearchResultConfig(
    val keyword: String,
    val channelId: String,
    val msgType: TDSMessageType,
    val msgId: String,
    val isPreviewMode: Boolean = false,
    val channelType: TDSChannelType? = null
) : Parcelable

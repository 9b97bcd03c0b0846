/*
 * Parcelable list of announcement items, empty when none are given.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BizConnectAnnouncementResult(
    val items: List<BizConnectAnnouncement> = emptyList()
) : Parcelable

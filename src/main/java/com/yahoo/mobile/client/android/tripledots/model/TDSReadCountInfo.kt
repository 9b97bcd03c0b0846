/*
 * Parcelable read, unread and total counts; no relation between them is enforced.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSReadCountInfo(
    val readCount: Int,
    val unreadCount: Int,
    val totalCount: Int
) : Parcelable

/*
 * Parcelable wrapper that holds a mutable list of announcements.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Announcements(
    var announcements: List<Announcement>
) : Parcelable

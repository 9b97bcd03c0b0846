/*
 * Holds a parsed reward announcement; it is Parcelable so it can travel in Android bundles and
 * intents.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RushBuyAnnouncement(
    val details: String,
    val url: String,
    val rewards: String?
) : Parcelable

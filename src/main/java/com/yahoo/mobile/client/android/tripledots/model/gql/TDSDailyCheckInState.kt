/*
 * Parcelable daily check-in state; every field has a default, so an empty constructor gives null
 * strings and hasCheckedIn false.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSDailyCheckInState(
    val campaignUrl: String? = null,
    val appId: String? = null,
    val challengeId: String? = null,
    val hasCheckedIn: Boolean = false,
) : Parcelable

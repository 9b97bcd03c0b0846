/*
 * Parcelable loyalty result: the names default to null, and the challenge count, reward points and
 * experience points default to zero.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSLoyaltyResult(
    val actionName: String? = null,
    val challengeName: String? = null,
    val completedChallengeCount: Int = 0,
    val defaultRewardPoint: Int = 0,
    val experiencePoint: Int = 0,
) : Parcelable

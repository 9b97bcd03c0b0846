/*
 * Maps an app id string to a RewardType, giving null for null or unmatched ids.
 */
@file:JvmName("DsDailyCheckInKt")

package com.yahoo.mobile.client.android.tripledots.model.gql

fun String?.getRewardType(): RewardType? = when (this) {
    "ec-tw" -> RewardType.Point
    "media-tw" -> RewardType.Kimochi
    else -> null
}

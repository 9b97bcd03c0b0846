/*
 * Holds daily check-in fields that are all optional, with hasCheckedIn false by default, and
 * derives a check-in state and a reward type from them.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class DsDailyCheckIn(
    val title: String? = null,
    val note: String? = null,
    val noteUrl: String? = null,
    val subtitle: String? = null,
    val campaignUrl: String? = null,
    val appId: String? = null,
    val challengeId: String? = null,
    val hasCheckedIn: Boolean = false
) {
    fun exportTDSDailyCheckInState() = TDSDailyCheckInState(
        campaignUrl,appId, challengeId, hasCheckedIn
    )

    /**
     * Null when appId is null or matches none of the ids mapped by getRewardType.
     */
    val rewardType: RewardType? get() = appId?.let { appId.getRewardType() }
}

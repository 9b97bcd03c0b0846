/*
 * Wraps an optional reward point overview, which defaults to null.
 */
package com.yahoo.mobile.client.android.mcs.model

data class MCSRewardPointOverviewData(
    val rewardPointOverview: RewardPointOverview? = null
)

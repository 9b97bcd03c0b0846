/*
 * Wraps an optional RewardInfo; as a plain class, equality compares identity.
 */
package com.yahoo.mobile.client.android.mcs.model

class RewardInfoResult(
    val rewardInfo: RewardInfo ?= null
)

/*
 * Groups optional reward info, a TotalLook list, a Bonus and a RewardTopic, all null by default.
 */
package com.yahoo.mobile.client.android.mcs.model

data class RewardShop(
        val rewardInfo: RewardInfo ?= null,
        val totalLook: List<TotalLook> ?= null,
        val bonus: Bonus ?= null,
        val rewardTopic: RewardTopic ?= null
)

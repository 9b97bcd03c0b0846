/*
 * Pairs an optional title with an optional list of RewardTopicItems.
 */
package com.yahoo.mobile.client.android.mcs.model

data class RewardTopic(
    val title: String ?= null,
    val items: List<RewardTopicItems> ?= null
)

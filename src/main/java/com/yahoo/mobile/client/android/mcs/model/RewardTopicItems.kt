/*
 * Reward topic item fields, all nullable strings defaulting to null when absent.
 */
package com.yahoo.mobile.client.android.mcs.model

data class RewardTopicItems(
    val pid: String? = null,
    val pic: String? = null,
    val url: String? = null,
    val itemDesc: String? = null,
    val itemPrice: String? = null,
    val tag: String? = null,
    val bonus: String? = null,
)

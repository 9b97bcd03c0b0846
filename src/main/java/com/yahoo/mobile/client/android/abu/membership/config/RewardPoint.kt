/*
 * Parsed switch and info page link for reward points.
 */
package com.yahoo.mobile.client.android.abu.membership.config

data class RewardPoint(
    val enable: Boolean,
    val infoPageUrl: String,
)

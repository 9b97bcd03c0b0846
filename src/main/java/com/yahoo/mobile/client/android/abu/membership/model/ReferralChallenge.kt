/*
 * Gives Challenge a concrete, immutable form: each of the thirteen constructor properties
 * overrides a member of Challenge, so code typed against Challenge reads these values directly.
 */
package com.yahoo.mobile.client.android.abu.membership.model

/**
 * The start and end times are Long values, while the progress counts are Int; levelMap is keyed by
 * Int, and equality compares its contents along with every other property.
 */
data class ReferralChallenge(override val name: String,
                             override val description: String,
                             override val defaultRewardPoint: Int,
                             override val currentProgress: Int,
                             override val totalProgress: Int,
                             override val deeplink: String,
                             override val startTime: Long,
                             override val endedTime: Long,
                             override val actionType: String,
                             override val state: String,
                             override val levelMap: Map<Int, Level>,
                             override val tag: String,
                             override val applicability: Applicability) : Challenge()

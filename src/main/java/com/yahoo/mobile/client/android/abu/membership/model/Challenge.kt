/*
 * Common shape of a challenge: progress counts, reward points, timing, levels and applicability.
 * It is built as PersonalChallenge or ReferralChallenge by the JSON parsers, which also aggregate
 * these fields.
 */
package com.yahoo.mobile.client.android.abu.membership.model

sealed class Challenge {
    abstract val description : String
    abstract val name : String
    abstract val actionType : String
    abstract val currentProgress : Int
    abstract val totalProgress : Int
    abstract val defaultRewardPoint : Int
    abstract val deeplink : String
    abstract val state : String
    abstract val startTime : Long
    abstract val endedTime : Long
    abstract val levelMap: Map<Int, Level>
    abstract val tag : String
    abstract val applicability : Applicability
}

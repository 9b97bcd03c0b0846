/*
 * Turns challenge JSON into Challenge objects and computes totals over lists of them.
 * toChallengeList maps each element through toChallenge, which reads "genre" to pick the personal
 * or referral parser. The two parsers differ only in taking reward and progress from the advocate
 * fields for referrals. Unknown genre or applicability strings are logged and fall back to
 * PERSONAL and INAPPLICABLE. The list helpers derive summed progress, points earned and still
 * available, the incomplete count and a short "today" subset.
 */
@file:JvmName("ChallengeKt")

package com.yahoo.mobile.client.android.abu.membership.model

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.membership.tos.isAgreed
import com.yahoo.mobile.client.share.logging.Log

import org.json.JSONArray
import org.json.JSONObject

fun List<Challenge>.currentProgress() = sumOf { it.currentProgress }

/**
 * Keeps, in original order, applicable challenges whose total progress is at most
 * TODAY_CHALLENGE_MAX_PROGRESS, excluding member-get-member and welcome-gift action types.
 */
fun List<Challenge>.getTodayChallenge(): List<Challenge> =
    mutableListOf<Challenge>().apply {
        this@getTodayChallenge.forEach {
            if (it.applicability == Applicability.APPLICABLE && it.totalProgress <= TODAY_CHALLENGE_MAX_PROGRESS && it.actionType != ActionType.MEMBER_GET_MEMBER.value && it.actionType != ActionType.WELCOME_GIFT.value) {
                add(it)
            }
        }
    }

fun List<Challenge>.isAllCompleted() = this.numberOfIncompleted() == 0

/**
 * True when the user is logged out or has not agreed to the terms of service.
 */
fun isChallengeProgressDefaultState() =
    !AccountHelper.getInstance().isUserLoggedIn || !TosManager.getInstance(CommonModule.application).tosLiveData.value.isAgreed()

/**
 * Progress beyond the total still counts as complete, and a challenge whose total defaulted to 0
 * is always complete.
 */
fun Challenge.isCompleted() = currentProgress >= totalProgress

/**
 * Reward 10 with progress 3 gives 30; progress past the total is counted too.
 */
fun List<Challenge>.kimochiOfAcquired() = this.sumOf { it.defaultRewardPoint * it.currentProgress }

/**
 * Total 5, current 2, reward 10 gives (5 - 2) * 10 = 30; completed challenges are filtered out, so
 * no negative remainder is added.
 */
fun List<Challenge>.kimochiOfIncompleted() = this.filter { !it.isCompleted() }.sumOf { (it.totalProgress - it.currentProgress) * it.defaultRewardPoint }

fun List<Challenge>.numberOfIncompleted() = this.filter { !it.isCompleted() }.size

fun List<Challenge>.totalProgress() = sumOf { it.totalProgress }

/**
 * A missing "genre" makes optString return an empty string, which fails toGenre and yields
 * PERSONAL.
 */
fun JSONObject.toChallenge(): Challenge = when (optString("genre").toGenre()) {
    ChallengeGenre.PERSONAL -> toPersonalChallenge()
    ChallengeGenre.REFERRAL -> toReferralChallenge()
}

fun JSONArray.toChallengeList(): List<Challenge> = mapSafely {
    it.toChallenge()
}

/**
 * Only "name" is required; getString throws JSONException when it is absent, while every other
 * field has a default.
 */
fun JSONObject.toPersonalChallenge() = PersonalChallenge(
    name = getString("name"),
    description = optString("description", ""),
    defaultRewardPoint = optInt("defaultRewardPoint", 0),
    currentProgress = optInt("currentExecutionTimes", 0),
    totalProgress = optInt("maxExecutionTimes", 0),
    deeplink = optString("destination", ""),
    startTime = optLong("startedAt", 0),
    endedTime = optLong("endedAt", 0),
    actionType = optString("defaultActionType"),
    state = optString("state", ""),
    levelMap = optJSONArray("challengeLevels")?.getLevels() ?: emptyMap(),
    tag = optString("tag"),
    applicability = optString("applicability").toApplicability()
)

/**
 * Same fields as the personal parser, except reward and progress come from the advocate-prefixed
 * keys.
 */
fun JSONObject.toReferralChallenge() = ReferralChallenge(
    name = getString("name"),
    description = optString("description", ""),
    defaultRewardPoint = optInt("advocateRewardPoint", 0),
    currentProgress = optInt("advocateCurrentExecutionTimes", 0),
    totalProgress = optInt("advocateMaxExecutionTimes", 0),
    deeplink = optString("destination", ""),
    startTime = optLong("startedAt", 0),
    endedTime = optLong("endedAt", 0),
    actionType = optString("defaultActionType"),
    state = optString("state", ""),
    levelMap = optJSONArray("challengeLevels")?.getLevels() ?: emptyMap(),
    tag = optString("tag"),
    applicability = optString("applicability").toApplicability()
)

private const val TODAY_CHALLENGE_MAX_PROGRESS = 27

/**
 * valueOf needs an exact, case-sensitive constant name, so "referral" in lower case falls back to
 * PERSONAL.
 */
private fun String.toGenre(): ChallengeGenre = try {
    ChallengeGenre.valueOf(this)
} catch (e: IllegalArgumentException) {
    Log.e("ChallengeGenre", "Unable to convert from [$this]")
    ChallengeGenre.PERSONAL
}

/**
 * A missing or unrecognised value yields INAPPLICABLE, which also drops the challenge from
 * getTodayChallenge.
 */
private fun String.toApplicability(): Applicability = try {
    Applicability.valueOf(this)
} catch (e: IllegalArgumentException) {
    Log.e("ChallengeApplicability", "Unable to convert from [$this]")
    Applicability.INAPPLICABLE
}

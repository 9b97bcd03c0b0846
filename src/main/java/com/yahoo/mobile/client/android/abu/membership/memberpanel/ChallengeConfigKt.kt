/*
 * Checks on the IO dispatcher whether a membership challenge can be used. It fetches the challenge
 * for an action type, then requires it to be applicable and to pass any caller-supplied rules.
 */
@file:JvmName("ChallengeConfigKt")

package com.yahoo.mobile.client.android.abu.membership.memberpanel

import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.abu.membership.model.Applicability
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun isChallengeValid(
    actionType: ActionType,
    extraRules: ((Challenge) -> Boolean)? = null
): Boolean = withContext(Dispatchers.IO) {
    try {
        MemberShipAPIClient.getChallenge(actionType.value, true).run {
            // Elvis binds tighter than &&, so when extraRules is null the result depends only on
            // applicability.
            applicability == Applicability.APPLICABLE &&
            extraRules?.invoke(this) ?: true
        }
    } catch (e: Exception) {
        // Any exception from the fetch or from extraRules makes the check report false.
        false
    }
}

/**
 * Same check as isChallengeValid, keyed by this config's actionType.
 */
suspend fun ChallengeConfig.isValid(
    extraRules: ((Challenge) -> Boolean)? = null
): Boolean = withContext(Dispatchers.IO) {
    try {
        MemberShipAPIClient.getChallenge(this@isValid.actionType.value, true).run {
            applicability == Applicability.APPLICABLE &&
            extraRules?.invoke(this) ?: true
        }
    } catch (e: Exception) {
        false
    }
}

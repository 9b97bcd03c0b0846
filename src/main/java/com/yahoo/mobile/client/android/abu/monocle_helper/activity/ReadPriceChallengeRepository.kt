/*
 * Decides whether the read-price challenge applies to the user and, when it does, reports the
 * action to the membership layer and returns its point result. The applicability flag is fetched
 * once from MemberShipAPIClient and cached, so callForAction only hits the API on its first call
 * unless init refreshes the flag first. Any exception during the fetch is treated as "not
 * applicable".
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.activity

import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.abu.membership.model.Applicability

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ReadPriceChallengeRepository {
    companion object {
        private val CHALLENGE_ACTION = ActionType.READ_PRICE
    }

    /**
     * Null means the state has not been fetched yet; after a refresh it always holds true or
     * false.
     */
    private var isReadPriceChallengeEnable: Boolean? = null

    private suspend fun isReadPriceChallengeEnable(): Boolean {
        val isEnable = this.isReadPriceChallengeEnable
        if (isEnable != null) {
            return isEnable
        }

        refreshReadPriceChallengeState()

        return this.isReadPriceChallengeEnable ?: false
    }

    private suspend fun refreshReadPriceChallengeState() {
        // Any failure of getChallenge, such as a network or parse error, stores false rather than
        // leaving null, so a failed fetch is not retried until init is called.
        isReadPriceChallengeEnable = try {
            val result = MemberShipAPIClient.getChallenge(
                actionType = CHALLENGE_ACTION.value,
                includeProgress = true
            )

            result.applicability == Applicability.APPLICABLE

        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns null without calling the membership layer when the challenge is not applicable;
     * otherwise it suspends until pointCallback resumes it with the result.
     */
    suspend fun callForAction(): Result<Int>? = withContext(Dispatchers.IO) {
        val isEnable = isReadPriceChallengeEnable()
        suspendCoroutine<Result<Int>?> { coroutine ->
            if (isEnable) {
                MemberShip.callForAction(
                    CHALLENGE_ACTION.value,
                    pointCallback = { coroutine.resume(it) }
                )
            } else {
                coroutine.resume(null)
            }
        }
    }

    /**
     * Forces a fresh fetch even if a value is cached, replacing whatever callForAction would
     * otherwise reuse.
     */
    suspend fun init() {
        refreshReadPriceChallengeState()
    }
}

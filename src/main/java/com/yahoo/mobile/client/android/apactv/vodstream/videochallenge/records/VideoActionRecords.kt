package com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.records

import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.membership.model.Challenge

/**
 * Per-video action state for one challenge, keyed by video uuid; the same uuid is tracked across
 * the begin, done and detach steps.
 */
class VideoActionRecords(
    val challenge: Challenge
) {

    /**
     * Order in getActionState decides which state wins when several apply: dismissed first, then
     * earned, doing, no progress, could-be-earned.
     */
    enum class ActionState {
        STATE_DISMISSED,
        STATE_ALREADY_EARNED,
        STATE_DOING_ACTION,
        STATE_NO_REMAINING_PROGRESS,
        STATE_COULD_BE_EARNED
    }

    private val doingActionIdSet = mutableSetOf<String>()
    private val actionResults = mutableMapOf<String, Result<Int>>()
    private val dismissedIdSet = mutableSetOf<String>()
    /**
     * Reflects only the latest onActionDone, so a later positive result clears it again.
     */
    private var hasActionReturnedZeroPoint = false

    var lastActionDoneId: String? = null

    private fun hasChallengeRemainingProgress(): Boolean {
        return if (hasActionReturnedZeroPoint) {
            // _hasActionReturnedZeroPoint_:
            // If one of the action earned 0 points, it means the challenge has been fully finished.
            // So, we don't show the challenge.
            false
        } else {
            // _currentEarnedActionCount_ means the count of earned actions
            // which we have seen it in the action result records (it could possibly be outdated)
            val currentEarnedActionCount = actionResults.entries.fold(0) { acc, entry ->
                if (entry.value.isSuccess && requireNotNull(entry.value.data) > 0) {
                    acc + 1
                } else {
                    acc
                }
            }

            // _challengeTotalUnearnedCount_ means the progress of the challenge that is not earned yet
            val challengeTotalUnearnedCount =
                (challenge.totalProgress - challenge.currentProgress)
            if (challengeTotalUnearnedCount > 0) {
                // Results may be newer than challenge.currentProgress, so earned ones are
                // subtracted. Example: total 5, current 3, two earned results gives 0, so no
                // progress remains.
                challengeTotalUnearnedCount - currentEarnedActionCount > 0
            } else {
                false
            }
        }
    }

    private fun isAlreadyEarnedPoints(uuid: String): Boolean {
        val result = actionResults[uuid]
        return result != null && result.isSuccess && requireNotNull(result.data) > 0
    }

    private fun isDismissed(uuid: String) = (dismissedIdSet.contains(uuid))
    private fun isDoingAction(uuid: String) = (doingActionIdSet.contains(uuid))

    fun getActionResult(uuid: String): Result<Int>? = actionResults[uuid]

    fun getActionState(uuid: String): ActionState {
        return when {
            isDismissed(uuid) -> {
                // A challenge which has been dismissed
                ActionState.STATE_DISMISSED
            }
            // Checked before isDoingAction so a finished action shows as earned even if its id was
            // never removed from the doing set.
            isAlreadyEarnedPoints(uuid) -> {
                // A already-earned-points challenge which is about to transform into dismissed state
                ActionState.STATE_ALREADY_EARNED
            }
            isDoingAction(uuid) -> {
                // A challenge which is in progress state
                ActionState.STATE_DOING_ACTION
            }
            !hasChallengeRemainingProgress() -> {
                // A could-be-dismissed challenge
                ActionState.STATE_NO_REMAINING_PROGRESS
            }
            else -> {
                // A could-be-earned challenge
                ActionState.STATE_COULD_BE_EARNED
            }
        }
    }

    fun onActionBegin(uuid: String) {
        doingActionIdSet.add(uuid)
    }

    fun onActionDone(uuid: String, result: Result<Int>) {
        doingActionIdSet.remove(uuid)
        // Overwritten on every result; a failed result sets it to false.
        hasActionReturnedZeroPoint = result.isSuccess && requireNotNull(result.data) <= 0
        actionResults[uuid] = result
        lastActionDoneId = uuid
    }

    fun onViewDetached(uuid: String) {
        // Only earned actions become dismissed on detach; a failed or zero-point one stays
        // eligible when the view comes back.
        if (isAlreadyEarnedPoints(uuid)) {
            dismissedIdSet.add(uuid)
        }
    }
}

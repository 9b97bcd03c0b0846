package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records

import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.membership.model.Challenge

/**
 * A data source for vod video challenge action states.
 */
class VideoActionRecords(
    val challenge: Challenge,
) {
    enum class ActionState {
        STATE_DISMISSED,
        STATE_ALREADY_EARNED,
        STATE_DOING_ACTION,
        STATE_NO_REMAINING_PROGRESS,
        STATE_COULD_BE_EARNED,
    }

    /**
     * Set on every done action, including failed ones.
     */
    var lastActionDoneId: String? = null

    private var hasActionReturnedZeroPoint: Boolean = false
    private val doingActionIdSet: MutableSet<String> = mutableSetOf()
    private val actionResults: MutableMap<String, Result<Int>> = mutableMapOf()
    private val dismissedIdSet: MutableSet<String> = mutableSetOf()

    /**
     * Has challenge remaining progress or not.
     */
    private fun hasChallengeRemainingProgress(): Boolean {

        // One zero-point success ends earning for every video until a later action returns a
        // positive value or fails, since each done action overwrites this flag.
        if (hasActionReturnedZeroPoint) {
            return false
        }

        val remainingProgress = challenge.totalProgress - challenge.currentProgress

        if (remainingProgress <= 0) {
            return false
        }

        // Counts successful actions that earned anything, not the points earned: two successes of
        // 5 and 1 points reduce the remaining progress by 2.
        val earnedPoint = actionResults.values.count { it.isSuccess && requireNotNull(it.data) > 0 }

        return (remainingProgress - earnedPoint) > 0
    }

    /**
     * Is already earned points of the action or not.
     */
    private fun isAlreadyEarnedPoints(uuid: String): Boolean {
        val result = actionResults[uuid]
        return result?.isSuccess == true && requireNotNull(result.data) > 0
    }

    /**
     * Has the card dismissed or not.
     */
    private fun isDismissed(uuid: String): Boolean {
        return dismissedIdSet.contains(uuid)
    }

    /**
     * Is doing action or not.
     */
    private fun isDoingAction(uuid: String): Boolean {
        return doingActionIdSet.contains(uuid)
    }

    fun getActionResult(uuid: String): Result<Int>? {
        return actionResults[uuid]
    }

    /**
     * Gets the action state of the [uuid].
     */
    fun getActionState(uuid: String): ActionState {
        // Order matters: a dismissed or earned video keeps its state even while another action
        // runs or progress is used up.
        return when {
            isDismissed(uuid) -> ActionState.STATE_DISMISSED
            isAlreadyEarnedPoints(uuid) -> ActionState.STATE_ALREADY_EARNED
            isDoingAction(uuid) -> ActionState.STATE_DOING_ACTION
            !hasChallengeRemainingProgress() -> ActionState.STATE_NO_REMAINING_PROGRESS
            else -> ActionState.STATE_COULD_BE_EARNED
        }
    }

    /**
     * Actions when the video action task begins.
     */
    fun onActionBegin(uuid: String) {
        doingActionIdSet += uuid
    }

    /**
     * Actions when the video action task done.
     */
    fun onActionDone(uuid: String, result: Result<Int>) {
        doingActionIdSet -= uuid
        // Reset on every done action; a failed result clears it and a successful one sets it only
        // when it returned zero or less.
        hasActionReturnedZeroPoint = result.isSuccess && requireNotNull(result.data) <= 0
        actionResults[uuid] = result
        lastActionDoneId = uuid
    }

    /**
     * Actions when the view is detached.
     */
    fun onViewDetached(uuid: String) {
        // Only videos that already earned points are dismissed, so one scrolled away before
        // earning can still be earned when it returns.
        if (isAlreadyEarnedPoints(uuid)) {
            dismissedIdSet += uuid
        }
    }
}

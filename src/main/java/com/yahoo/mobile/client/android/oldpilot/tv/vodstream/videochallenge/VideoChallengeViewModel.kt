/*
 * Tracks a watch-video membership challenge during VOD playback and exposes its progress as two
 * LiveData streams, watch-time records and action records. fetch runs at construction and again on
 * every TOS data change; it clears both records unless the user is logged in and has agreed to the
 * TOS, otherwise loads the challenge in viewModelScope and starts fresh records for a valid one.
 * updateVideoPlayTime adds play time only while an action can still be earned. Results reach the
 * records through doAction or onDoActionCompleted, depending on the control type, and calling the
 * other one throws.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.isValidVideoChallenge
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abu.membership.tos.IDataChangeListener
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.membership.tos.isAgreed
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoActionRecords
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoWatchTimeRecords

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class VideoChallengeViewModel(
    private val accountHelper: AccountHelper,
    private val tosManager: TosManager,
    private val challengeControlType: VODChallengeControlType
) : ViewModel() {

    /**
     * Any TOS change triggers a refetch, so agreeing or withdrawing re-evaluates canPlayChallenge;
     * it is registered in init and removed in onCleared.
     */
    private val tosListener = object : IDataChangeListener {
        override fun onDataChange(tosData: ATosData?) {
            fetch()
        }
    }

    private fun canPlayChallenge(): Boolean {
        if (!accountHelper.isUserLoggedIn()) {
            return false
        }

        val tosData = tosManager.tosData
        if (tosData == null || !tosData.isAgreed()) {
            return false
        }

        return true
    }

    internal fun clearRecords() {
        // Writes null only when a value is present, so observers are not notified again when
        // nothing was set.
        if (watchTimeRecords.value != null) {
            watchTimeRecords.value = null
        }

        if (actionRecords.value != null) {
            actionRecords.value = null
        }
    }

    private fun initRecords(challenge: Challenge) {
        // Both records are replaced together, so progress from an earlier challenge is dropped.
        watchTimeRecords.value = VideoWatchTimeRecords()
        actionRecords.value = VideoActionRecords(challenge)
    }

    fun doAction(uuid: String) {
        // Only valid when this ViewModel starts actions itself; with MEMBER_PANEL the result
        // arrives through onDoActionCompleted instead.
        if (challengeControlType != VODChallengeControlType.VIDEO_CHALLENGE_VIEW) {
            throw UnsupportedOperationException("This method is for VideoChallengeView")
        }
        // A logged-out user is asked to log in and the action is not started.
        if (!accountHelper.isUserLoggedIn()) {
            accountHelper.requestLogIn()
            return
        }

        val actionRecord = actionRecords.value ?: return

        when (actionRecord.getActionState(uuid)) {
            VideoActionRecords.ActionState.STATE_DISMISSED,
            VideoActionRecords.ActionState.STATE_ALREADY_EARNED,
            VideoActionRecords.ActionState.STATE_DOING_ACTION,
            VideoActionRecords.ActionState.STATE_NO_REMAINING_PROGRESS -> {
                // The state is unchanged, but reassigning the same object notifies observers so
                // they show the current state.
                actionRecords.value = actionRecord
            }

            VideoActionRecords.ActionState.STATE_COULD_BE_EARNED -> {
                actionRecord.onActionBegin(uuid)
                actionRecords.value = actionRecord

                MemberShip.callForAction(
                    ActionType.WATCH_VIDEO.value,
                    System.currentTimeMillis().toString(),
                    { result ->
                        // Ignore results arriving after the ViewModel was cleared
                        if (viewModelScope.isActive) {
                            actionRecord.onActionDone(uuid, result)

                            // fetch may have replaced the records before the callback arrives;
                            // republishing only when the stored object is still this one keeps a
                            // stale challenge from being pushed to observers.
                            if (actionRecords.value == actionRecord) {
                                actionRecords.value = actionRecord
                            }
                        }
                    },
                    false
                )
            }
        }
    }

    /**
     * Fetches the watch video challenge and resets the records for it.
     *
     */
    fun fetch() {
        // Not logged in, no TOS data yet, or TOS not agreed all clear both records.
        if (!canPlayChallenge()) {
            clearRecords()
            return
        }

        // An exception from the API call clears the records instead of ending the app, leaving
        // observers with null.
        val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                clearRecords()
            }
        }

        viewModelScope.launch(handler) {
            val challenge = MemberShipAPIClient.getChallenge(
                ActionType.WATCH_VIDEO.value,
                true
            )
            // An invalid challenge clears the records, so observers see null just as they would
            // when logged out.
            if (challenge.isValidVideoChallenge()) {
                initRecords(challenge)
            } else {
                clearRecords()
            }
        }
    }

    /**
     * Both hold null when no challenge is playable; they are set through value, which LiveData
     * requires on the main thread.
     */
    private val watchTimeRecords = MutableLiveData<VideoWatchTimeRecords>()
    private val actionRecords = MutableLiveData<VideoActionRecords>()

    val videoWatchTimeRecords: LiveData<VideoWatchTimeRecords>
        get() = watchTimeRecords

    val videoActionRecords: LiveData<VideoActionRecords>
        get() = actionRecords

    /**
     * Runs after the LiveData fields above are initialized; moving it above them would make fetch
     * touch uninitialized fields.
     */
    init {
        tosManager.dataChangeListeners.add(tosListener)
        fetch()
    }

    public override fun onCleared() {
        super.onCleared()
        // Unregistering stops the TOS manager from holding this cleared ViewModel and calling
        // fetch on it.
        tosManager.dataChangeListeners.remove(tosListener)
    }

    fun onDoActionCompleted(uuid: String, result: Result<Int>) {
        if (challengeControlType != VODChallengeControlType.MEMBER_PANEL) {
            throw UnsupportedOperationException("This method is for MemberPanel")
        }

        val actionRecord = actionRecords.value ?: return

        // Unlike doAction there is no state check; the result is applied to whatever uuid the
        // member panel reports.
        actionRecord.onActionDone(uuid, result)
        actionRecords.value = actionRecord
    }

    fun updateVideoPlayTime(uuid: String, playTimeMs: Long) {
        val actionRecord = actionRecords.value ?: return
        // Play time counts only while the action can still be earned; a video already earned or
        // currently being credited leaves watch time unchanged.
        when (actionRecord.getActionState(uuid)) {
            VideoActionRecords.ActionState.STATE_DISMISSED,
            VideoActionRecords.ActionState.STATE_ALREADY_EARNED,
            VideoActionRecords.ActionState.STATE_DOING_ACTION,
            VideoActionRecords.ActionState.STATE_NO_REMAINING_PROGRESS -> {
                return
            }

            VideoActionRecords.ActionState.STATE_COULD_BE_EARNED -> {
                watchTimeRecords.value?.also {
                    it.onVideoPlayed(uuid, playTimeMs)
                    // Reassigning the mutated object notifies observers of the new play time.
                    watchTimeRecords.value = it
                }
            }
        }
    }
}

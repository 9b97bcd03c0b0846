/*
 * Holds a user's video-watching challenge progress as two LiveData streams, one of play time and
 * one of per-video actions. Records are fetched when the view model is built and again on every
 * terms-of-service change. Without login and accepted terms, or when the challenge is invalid or
 * the fetch fails, both streams are cleared. Play time counts only for videos whose action can
 * still be earned, and doAction starts an action and publishes its result when the membership call
 * returns.
 */
package com.yahoo.mobile.client.android.apactv.vodstream.videochallenge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.isValidVideoChallenge
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abu.membership.tos.IDataChangeListener
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.membership.tos.isAgreed
import com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.records.VideoActionRecords
import com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.records.VideoTimeRecords
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class VideoChallengeViewModel(
    private val accountHelper: AccountHelper,
    private val tosManager: TosManager
) : ViewModel() {

    /**
     * Refetches on any terms-of-service change, which also clears records after the terms are
     * withdrawn.
     */
    private val tosListener = object : IDataChangeListener {
        override fun onDataChange(tosData: ATosData?) {
            fetch()
        }
    }

    private val timeRecords = MutableLiveData<VideoTimeRecords>()
    private val actionRecords = MutableLiveData<VideoActionRecords>()

    init {
        tosManager.dataChangeListeners.add(tosListener)
        fetch()
    }

    private fun canPlayChallenge(): Boolean {
        return accountHelper.isUserLoggedIn()
                && tosManager.tosData?.isAgreed() ?: false
    }

    /**
     * Writes null only when a value exists, so observers get no repeated empty emissions.
     */
    private fun clearRecords() {
        if (timeRecords.value != null) {
            timeRecords.value = null
        }
        if (actionRecords.value != null) {
            actionRecords.value = null
        }
    }

    /**
     * Fresh instances replace any earlier records, so progress starts again on every successful
     * fetch.
     */
    private fun initRecords(challenge: Challenge) {
        timeRecords.value = VideoTimeRecords()
        actionRecords.value = VideoActionRecords(challenge)
    }

    fun fetch() {
        if (!canPlayChallenge()) {
            clearRecords()
            return
        }
        // Any exception in the fetch coroutine clears both streams instead of leaving stale
        // records.
        val clearRecords = CoroutineExceptionHandler { _, _ ->
            clearRecords()
        }

        viewModelScope.launch(clearRecords) {
            val challenge = MemberShipAPIClient.getChallenge(ActionType.WATCH_VIDEO.value, true)
            if (challenge.isValidVideoChallenge()) {
                initRecords(challenge)
            } else {
                clearRecords()
            }
        }
    }

    fun getVideoTimeRecords(): LiveData<VideoTimeRecords> = timeRecords

    fun getVideoActionRecords(): LiveData<VideoActionRecords> = actionRecords

    /**
     * Logged-out users are sent to log in. A state that can be earned is marked as begun before
     * the membership call. Dismissed, earned, in-progress and no-progress states re-emit the same
     * records and stop. Any other state goes on to the call without being marked.
     */
    fun doAction(uuid: String) {
        if (!accountHelper.isUserLoggedIn()) {
            accountHelper.requestLogIn()
        } else {
            val actionRecords = actionRecords.value ?: return
            when (actionRecords.getActionState(uuid)) {
                VideoActionRecords.ActionState.STATE_COULD_BE_EARNED -> {
                    actionRecords.onActionBegin(uuid)
                    this.actionRecords.value = actionRecords
                }
                VideoActionRecords.ActionState.STATE_DISMISSED,
                VideoActionRecords.ActionState.STATE_ALREADY_EARNED,
                VideoActionRecords.ActionState.STATE_DOING_ACTION,
                VideoActionRecords.ActionState.STATE_NO_REMAINING_PROGRESS -> {
                    this.actionRecords.value = actionRecords
                    return
                }
                else -> {}
            }

            MemberShip.callForAction(
                actionType = ActionType.WATCH_VIDEO.value,
                requestId = System.currentTimeMillis().toString(),
                pointCallback = { result ->
                    if (viewModelScope.isActive) {
                        actionRecords.onActionDone(uuid, result)
                        // Publishes only if the stream still holds records equal to the ones acted
                        // on, so a refetch in between is not overwritten.
                        if (this.actionRecords.value == actionRecords) {
                            this.actionRecords.value = actionRecords
                        }
                    }
                }
            )
        }
    }

    fun updateVideoPlayTime(uuid: String, ms: Long) {
        val actionRecords = actionRecords.value ?: return
        // Play time accrues only while the video's action can still be earned; all other states,
        // or missing records, are ignored.
        when (actionRecords.getActionState(uuid)) {
            VideoActionRecords.ActionState.STATE_COULD_BE_EARNED -> {
                val timeRecords = timeRecords.value ?: return
                timeRecords.onVideoPlayed(uuid, ms)
                this.timeRecords.value = timeRecords
            }
            else -> {
                return
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters from the shared terms-of-service manager so it stops calling into a cleared
        // view model.
        tosManager.dataChangeListeners.remove(tosListener)
    }
}

/*
 * Loads a lottery result for display, either from a lottery passed in directly or by fetching it
 * with an event's id, and publishes it through LiveData. After publishing, it checks whether the
 * current user's IM user id is among the winners, and only then fetches that user's info and
 * publishes it too. A failed lottery fetch sets the error stream and is logged to telemetry. A
 * failed user-info fetch is only logged when the lottery was passed in, but also sets the error
 * stream when it follows a fetch.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorMessage
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

import kotlinx.coroutines.launch

class LotteryResultViewModel(
    private val telemetryTracker: TelemetryTracker?
):
    ViewModel() {

    private val _lottery = MutableLiveData<TDSLottery>()
    val lottery: LiveData<TDSLottery> = _lottery

    private val _error = MutableLiveData<Throwable>()
    var error: LiveData<Throwable> = _error

    private val _currentUserInfo = MutableLiveData<UserInfo>()
    val currentUserInfo: LiveData<UserInfo> = _currentUserInfo

    /**
     * Stops at the first winner entry that matches; with no current profile, an empty id is passed
     * to isWinner.
     */
    private fun checkWinner(lotteryResult: TDSLottery): Boolean {
        val winners = lotteryResult.getWinnersList()
        for (result in winners) {
            val myImUserId = UserProfileRegistry.currentUserProfile?.imUserId ?: ""
            if (result.isWinner(myImUserId)) return true
        }
        return false
    }

    private suspend fun fetchCurrentUserInfo(lotteryResult: TDSLottery) {
        if (!checkWinner(lotteryResult)) {
            return
        }
        val winnerImUserId = UserProfileRegistry.currentUserProfile?.imUserId
        if (winnerImUserId.isNullOrEmpty()) return
        val response = ApiClient.getUserInfo(listOf(winnerImUserId))
        // Only the first user is read, since the request carries just one id.
        response.users?.get(0)?.let {
            _currentUserInfo.value = it
        }
    }

    fun loadResult(event: TDSMessage.Event? = null, lottery: TDSLottery? = null) {
        // A supplied lottery takes precedence over the event and skips the lottery fetch.
        if (lottery != null) {
            _lottery.value = lottery
            viewModelScope.launch {
                try {
                    fetchCurrentUserInfo(lottery)
                } catch (tr: Throwable) {
                    telemetryTracker?.logEvent(tr)
                }
            }
            return
        }
        // With neither argument there is nothing to load, so an error is published instead.
        if (event == null) {
            _error.value = Throwable("null Event")
            return
        }
        viewModelScope.launch {
            try {
                val lotteryResult = ApiClient.getLottery(event.id ?: "")
                // Published before the user-info call so the result shows even if that call fails.
                _lottery.value = lotteryResult
                fetchCurrentUserInfo(lotteryResult)
            } catch (e: Throwable) {
                _error.value = Throwable(e.getFirstErrorMessage())
                telemetryTracker?.logEvent(e)
            }
        }
    }
}

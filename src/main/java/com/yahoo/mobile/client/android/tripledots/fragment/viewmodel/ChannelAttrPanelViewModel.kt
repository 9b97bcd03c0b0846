/*
 * Backs a panel for editing a channel's tags and memo. It reads the channel's current values,
 * fetches the registered user's attributes, and submits edits through the partner service. Network
 * calls run in viewModelScope, so they are cancelled when the ViewModel is cleared, and results
 * reach the UI only through LiveData.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUserAttributeUtils
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

import kotlinx.coroutines.launch

internal class ChannelAttrPanelViewModel(
    val name: String,
    val avatarUrl: String,
    val channel: TDSChannel,
    val telemetryTracker: TelemetryTracker?
) : ViewModel() {

    companion object {
        private const val TAG = "ChannelAttrPanelViewModel"
    }

    /**
     * Carries the outcome of saveChanges: null after a successful submit, otherwise the Throwable
     * that stopped it, including the error raised when the channel has no id.
     */
    val submitResult = MutableLiveData<Throwable>()

    private val _userAttributes = MutableLiveData<List<TDSUserAttributes>>()
    val userAttributes: LiveData<List<TDSUserAttributes>> = _userAttributes

    /**
     * Each call creates and returns a new LiveData, so observers must subscribe to the returned
     * instance; on failure it is never set and the error is only logged and sent to telemetry.
     */
    fun fetchUserAttribute(): LiveData<List<TDSUserAttributes>> {
        val liveData = MutableLiveData<List<TDSUserAttributes>>()
        viewModelScope.launch {
            try {
                // Any exception from the register id lookup or from the request lands in the catch
                // below.
                val user = ApiClient.getImUser(UserProfileRegistry.requireRegisterId())
                liveData.value = user.userAttributes
            } catch (t: Throwable) {
                TDSLog.e(TAG, t.toString())
                telemetryTracker?.logEvent(t)
            }
        }
        return liveData
    }

    private val service = TDSCoreServiceManager.getInternalCoreService()
    private val partnerService = service.partnerService

    /**
     * A null memo becomes an empty string, so callers can compare it directly with edited text.
     */
    fun getOriginalMemo(): String = channel.memo?.let {
        it
    } ?: ""

    fun getOriginalTags(): List<TDSChannelTag> = channel.tags?.let {
        it
    } ?: listOf()

    fun hasChanged(selectedTags: List<TDSChannelTag>?, modifiedMemo: String): Boolean {
        val o1 = JuikerUserAttributeUtils.calculateUserAttributes(selectedTags, modifiedMemo)
        val o2 = JuikerUserAttributeUtils.calculateUserAttributes(getOriginalTags(), getOriginalMemo())
        return o1 == o2
    }

    fun saveChanges(selectedTags: List<TDSChannelTag>?, modifiedMemo: String) {
        // Without a channel id nothing is sent: the error is set synchronously and the method
        // returns before any coroutine is launched.
        val channelId = channel.id ?: run {
            submitResult.value = IllegalStateException("channelId is missing")
            return
        }

        viewModelScope.launch {
            try {
                partnerService.putChannelUserAttr(channelId, selectedTags, modifiedMemo)
                // Posting null tells observers the submit succeeded.
                submitResult.postValue(null)
            } catch (t: Throwable) {
                TDSLog.e(TAG, t.getStackTraceString())
                submitResult.postValue(t)
                telemetryTracker?.logEvent(t)
            }
        }
    }
}

/*
 * Fetches a random nickname and avatar for one channel and later writes that choice as the current
 * user's membership in the channel. The two steps share state through randomProfileUiSpec:
 * loadRandomProfile fills it and confirmProfile reads it, so a load must succeed first. Each call
 * returns its own LiveData, which is set only on success; errors are logged and sent to
 * telemetryTracker instead.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.launch

class RandomProfilePickerViewModel(
    private val channelId: String,
    private val telemetryTracker: TelemetryTracker
) : ViewModel() {

    companion object {
        private const val TAG = "RandomProfilePickerViewModel"
    }

    /**
     * Null until a load succeeds; each later successful load overwrites it.
     */
    var randomProfileUiSpec: RandomProfileUiSpec? = null

    data class RandomProfileUiSpec(
        val nickname: String,
        val avatar: String
    )

    /**
     * The returned LiveData is fresh per call and fed by one coroutine in viewModelScope, so it
     * stays empty if the request throws.
     */
    fun loadRandomProfile(): LiveData<RandomProfileUiSpec> {
        val result = MutableLiveData<RandomProfileUiSpec>()
        viewModelScope.launch {
            try {
                val pickedUser = ApiClient.getRandomUser(channelId)
                // A null name or avatar from the API becomes an empty string.
                val randomProfileUiSpec = RandomProfileUiSpec(
                    pickedUser.name ?: "", pickedUser.avatar ?: ""
                )
                // Qualified with the class because the local val of the same name shadows the
                // property.
                this@RandomProfilePickerViewModel.randomProfileUiSpec = randomProfileUiSpec
                result.value = randomProfileUiSpec
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                telemetryTracker.logEvent(e)
            }
        }
        return result
    }

    fun confirmProfile(): LiveData<RandomProfileUiSpec> {
        val result = MutableLiveData<RandomProfileUiSpec>()
        viewModelScope.launch {
            try {
                // Nothing to confirm until a random profile has been loaded
                val randomProfileUiSpec = this@RandomProfilePickerViewModel.randomProfileUiSpec ?: return@launch
                // An exception here or from putChannelMembers goes to the catch block, so result
                // is never set.
                val userId = UserProfileRegistry.requireRegisterId()
                ApiClient.putChannelMembers(channelId, listOf(TDSChannel.Member(
                    userId, randomProfileUiSpec.nickname, randomProfileUiSpec.avatar
                )))
                // Set only after putChannelMembers returns without throwing.
                result.value = randomProfileUiSpec
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                telemetryTracker.logEvent(e)
            }
        }
        return result
    }

}

/*
 * Loads one channel by id together with its members, fills in avatars for the first few member
 * user ids, and publishes the result through the channel LiveData. Both requests run inside one
 * async block on viewModelScope. Any failure there is reported through onErrorOccurred on the main
 * dispatcher and publishes nothing.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TopicChannelViewModel : ViewModel() {

    private val service: BaseCoreService
        get() = TDSCoreServiceManager.getInternalCoreService()


    private val _channel = MutableLiveData<TDSChannel>()
    val channel: LiveData<TDSChannel> = _channel

    /**
     * Set by the observer to receive load failures; cleared in onCleared so the view model drops
     * the reference.
     */
    var onErrorOccurred: ((Throwable) -> Unit)? = null

    fun getChannelWithMembers(
        channelId: String,
    ) {
        viewModelScope.launch {
            try {
                val channelWithMembers = async {
                    try {
                        // A response without any channel throws here, which lands in the catch
                        // below like any network failure.
                        val channel = ApiClient.getChannels(
                            channelIdList = listOf(channelId),
                            withMember = true
                        ).channels?.firstOrNull() ?: error("channel should not be null.")
                        val members = channel.members.orEmpty()
                        val userIds = members.asSequence().mapNotNull { it.userId }
                        // Only the first few members' avatars are fetched for display
                        val userinfoData = ApiClient.getImUsersV2(userIds.take(AVATAR_DISPLAY_COUNT).toList())
                        // Every member's avatar is overwritten, so members beyond the fetched ids
                        // get null: with five members, only the first three ids are requested, and
                        // members four and five end with no avatar.
                        channel.members?.forEach { member ->
                            member.avatar = userinfoData.users?.find { it.id == member.userId }?.avatar
                        }
                        channel
                    } catch (e: Throwable) {
                        withContext(TDSDispatchers.main) {
                            onErrorOccurred?.invoke(e)
                        }
                        // Null makes the let below skip publishing after an error.
                        null
                    }
                }.await()
                channelWithMembers?.let {
                    _channel.value = it.copy(members = it.members)
                }
            } catch (e: Throwable) {
                // Catches failures outside the inner handler and reports them through the same
                // callback.
                onErrorOccurred?.invoke(e)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        onErrorOccurred = null
    }

    companion object {
        private const val AVATAR_DISPLAY_COUNT = 3
        private const val TAG = "TopicChannelViewModel"
    }
}

/*
 * Shares one set of click, text and visibility LiveData for each channel id, so a sender and an
 * observer of the same channel reach the same objects whichever calls first. Every getter and
 * sender gets or creates the channel's entry in a concurrent map, using putIfAbsent so a lost race
 * uses the stored entry. Senders set values directly, so they must run on the main thread.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.yahoo.mobile.client.android.tripledots.utils.Event

import java.util.concurrent.ConcurrentHashMap

class TopicChannelBottomViewModel : ViewModel() {
    // Key: channelId String -> ChannelLiveData
    private val channelMap = ConcurrentHashMap<String, ChannelLiveData>()

    /**
     * The new LiveData hold no initial value, so observers see nothing until the first send.
     */
    private fun createChannelLiveData() = ChannelLiveData(MutableLiveData(),
            MutableLiveData(),
            MutableLiveData()
    )

    fun getClickEventLiveData(channelId: String): LiveData<Event<Unit>> =
            (channelMap[channelId] ?: createChannelLiveData().let {
                // Safely update ConcurrentHashMap using putIfAbsent.
                // If the key already exists, putIfAbsent returns the existing value and does not store it.
                val result = channelMap.putIfAbsent(channelId, it)
                // If another thread stored an entry between the get and putIfAbsent, this uses
                // that entry and drops the one just built.
                if (result != null) {
                    // Use the existing value if the key exists.
                    result
                } else {
                    // Successfully updated
                    // putIfAbsent returns null if the key does not exist
                    it
                }
            })._onClicked

    fun getIsVisibleLiveData(channelId: String): LiveData<Boolean> {
        return (channelMap[channelId] ?: createChannelLiveData().let {
            val result = channelMap.putIfAbsent(channelId, it)

            if (result != null) {
                result
            } else {
                it
            }
        })._isVisible
    }
    fun getTextChangedLiveData(channelId: String): LiveData<String> {
        return (channelMap[channelId] ?: createChannelLiveData().let {
                   val result = channelMap.putIfAbsent(channelId, it)

                        if (result != null) {
                            result
                        } else {
                            it
                        }
                    })._textChanged
    }

    override fun onCleared() {
        // Any later call builds new entries that old observers are not attached to.
        channelMap.clear()
    }

    fun sendButtonText(channelId: String, text: String) {
        val channel = channelMap[channelId] ?: createChannelLiveData().let {
            // This is the same get-or-create as in the getters, written with the elvis operator.
            channelMap.putIfAbsent(channelId, it) ?: it
        }

        channel._textChanged.value = text
    }

    fun sendClickEvent(channelId: String) {
        val channel = channelMap[channelId] ?: createChannelLiveData().let {
            channelMap.putIfAbsent(channelId, it) ?: it
        }

        // Each click sets a new Event instance, so repeated clicks each post a value.
        channel._onClicked.value = Event(Unit)
    }

    fun sendVisibleChanged(channelId: String, isVisible: Boolean) {
        val channel = channelMap[channelId] ?: createChannelLiveData().let {
            channelMap.putIfAbsent(channelId, it) ?: it
        }

        channel._isVisible.value = isVisible
    }

    /**
     * The getters hand out these mutable fields typed as read-only LiveData.
     */
    data class ChannelLiveData(
            val _onClicked: MutableLiveData<Event<Unit>>,
            val _textChanged: MutableLiveData<String>,
            val _isVisible: MutableLiveData<Boolean>
    )
}

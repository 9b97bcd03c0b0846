/*
 * Looks up one group chat channel by room id through the core TripleDots service. It turns the
 * library's success/failure callback object into a single nullable result passed to a Kotlin
 * lambda.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import com.yahoo.mobile.client.android.abu.tripledots_helper.model.SuperTDSChannel
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels

object SuperTDSServiceManager {
    /**
     * Sends a one-element id list and requests GROUP channels only. The callback is called once
     * per request, either with the wrapped channel or with null.
     */
    @JvmStatic
    fun getChannel(chatRoomId: String, callback: (SuperTDSChannel?) -> Unit) {
        TDSCoreServiceManager.getService().getChannels(
            channelIdList = listOf(chatRoomId),
            channelType = TDSChannelType.GROUP,
            callback = object : TDSCallback<TDSChannels> {
                override fun onFailure(throwable: Throwable) {
                    callback(null)
                }

                override fun onSuccess(response: TDSChannels) {
                    // A null channel list becomes empty through orEmpty. So a success with a null
                    // or empty list gives null, exactly like a failure, and callers can't tell
                    // those cases apart. When several channels come back, only the first is kept.
                    val firstChannel = response.channels.orEmpty().firstOrNull()
                    if (firstChannel != null) {
                        callback(SuperTDSChannel(firstChannel))
                    } else {
                        callback(null)
                    }
                }
            }
        )
    }
}

package com.yahoo.mobile.client.android.tripledots.delegation.channel

import android.app.Notification
import android.net.Uri
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback

/**
 * This interface is designed for customizing further group bubble channel.
 */
interface TDSGroupChannelEditorDelegate {

    /**
     * Callback when user want to choose some images when create group bubble
     * Once user choose images, [TDSCallback.onResult] should be invoked.
     *
     * @param callback to receive the chosen images
     */
    fun onImagesSelected(callback: TDSCallback<List<Uri>>)

    /**
     * Let's banter access the newly created group channel.
     * This is useful for getting the group channel id.
     *
     * @param channelId group channel id
     */
    fun onChannelCreated(channelId: String)

    /**
     * Create the notification of uploading video
     * @return the notification of uploading video
     * */
    fun getVideoUploadNotification(): Notification
}

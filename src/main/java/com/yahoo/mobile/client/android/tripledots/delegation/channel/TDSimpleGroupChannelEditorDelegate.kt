/*
 * Default TDSGroupChannelEditorDelegate: it builds a video-upload notification with builder
 * defaults from the application context in ContextRegistry, and it ignores channel creation.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channel

import android.app.Notification
import android.net.Uri

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.utils.TDSVideoNotification

open class TDSimpleGroupChannelEditorDelegate : TDSGroupChannelEditorDelegate {

    override fun getVideoUploadNotification(): Notification {
        return TDSVideoNotification.Builder(ContextRegistry.getApplicationContext())
            .build()
    }
    override fun onChannelCreated(channelId: String) {}

    /**
     * The callback is never called, so no images come back.
     */
    override fun onImagesSelected(callback: TDSCallback<List<Uri>>) {
    }
}

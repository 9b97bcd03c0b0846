/*
 * Passes bubble-editor events to the channel screen. onCall acts only on message-created events
 * and runs the fragment's handler on its lifecycle scope, passing this object so the handler can
 * call handleVideoMessage to point a video message at a readable local file.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentCallback
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.utils.toFileOrNull

internal class ChannelFragmentEditorMessageCallback(private val fragment: ChannelFragment): FragmentCallback {
    override fun onCall(key: String, data: Any) {
        when (data) {
            is TDSBubbleEditorFragment.OnMessageCreatedEvent -> {
                // launchWhenStarted holds the block until the fragment is at least STARTED; the
                // key is ignored and other event types are dropped.
                fragment.lifecycleScope.launchWhenStarted {
                    fragment.handleEditorMessageCreated(data, this@ChannelFragmentEditorMessageCallback)
                }
            }
        }
    }

    suspend fun handleVideoMessage(message: TDSMessageContentVideo) {
        // A video message without a local URI is treated as a programming error.
        val uri = message.localVideoUriOrNull ?: throw IllegalStateException("TDSMessageContentVideo: localVideoUri should not be null.")

        // Content URIs that can't be read as a file are copied into the cache first
        val thumbnailFile = uri.toFileOrNull() ?: MediaUploader.saveFileToCache(fragment.requireContext(), uri)
        // The message URI becomes a file URI for the resolved file, whose path is also stored as
        // the local thumbnail path.
        message.setLocalVideoUri(Uri.fromFile(thumbnailFile))
        message.localThumbnailPath = thumbnailFile?.path
    }
}

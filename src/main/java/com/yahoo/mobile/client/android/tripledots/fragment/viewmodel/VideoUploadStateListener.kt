/*
 * Adapter that routes MediaUploader state changes to a ChannelViewModel, passing the task, new
 * state and Uri callback straight to handleUploadVideoState; it holds no state beyond the view
 * model reference.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.net.Uri
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader

internal class VideoUploadStateListener(private val viewModel: ChannelViewModel): MediaUploader.StateListener {
    override fun onStateChanged(task: MediaUploader.UploadTask, state: MediaUploader.UploadState, callback: TDSCallback<Uri>) {
        viewModel.handleUploadVideoState(task, state, callback)
    }
}

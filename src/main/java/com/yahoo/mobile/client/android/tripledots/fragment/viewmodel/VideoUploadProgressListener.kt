/*
 * Adapter that lets a ChannelViewModel receive MediaUploader progress updates, forwarding each
 * task and progress value unchanged to handleUploadVideoProgressChanged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader

internal class VideoUploadProgressListener(private val viewModel: ChannelViewModel): MediaUploader.ProgressListener {
    override fun onProgressUpdated(task: MediaUploader.UploadTask, progress: MediaUploader.UploadProgress) {
        viewModel.handleUploadVideoProgressChanged(task, progress)
    }
}

package com.yahoo.mobile.client.android.tripledots.manager

import android.net.Uri
import java.util.IdentityHashMap

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 * Tracks in-progress video uploads and videos waiting for retry; the two maps are independent and
 * are only emptied together by clearAll().
 */
class UploadVideoBubbleManager {

    data class VideoRetryInfo(val uri: Uri, val callback: TDSCallback<Uri>)

    // video retry info, key is local url
    private val videoRetryMap = mutableMapOf<String, VideoRetryInfo>()
    // Uploading video bubble, key is the upload task instance.
    private val videoMessagesByCreatedAt: MutableMap<MediaUploader.UploadTask, MessageBubble> = IdentityHashMap()

    fun addPendingRetryVideo(path: String, retryInfo: VideoRetryInfo) {
        /**
         * A second retry entry for the same local path replaces the first, dropping its callback.
         */
        videoRetryMap[path] = retryInfo
    }

    /**
     * Bubbles are keyed by the task instance, so each task keeps its own bubble.
     */
    fun addUploadingBubble(task: MediaUploader.UploadTask, bubble: MessageBubble) {
        videoMessagesByCreatedAt[task] = bubble
    }

    fun clearAll() {
        videoMessagesByCreatedAt.clear()
        videoRetryMap.clear()
    }

    fun getPendingRetryVideo(path: String) = videoRetryMap[path]

    fun getUploadingBubble(task: MediaUploader.UploadTask) = videoMessagesByCreatedAt[task]

    fun removeUploadingBubble(task: MediaUploader.UploadTask) {
        videoMessagesByCreatedAt.remove(task)
    }

}

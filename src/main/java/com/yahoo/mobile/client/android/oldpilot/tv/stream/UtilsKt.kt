/*
 * Helpers for stream screens: one gives a view rounded corners by outline clipping, the other
 * records a finished video in watch history on the IO dispatcher.
 */
@file:JvmName("UtilsKt")

package com.yahoo.mobile.client.android.oldpilot.tv.stream

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [makeRoundRectOutline] make a round rect outline to this [View]
 */
internal fun View.makeRoundRectOutline(
    radius: Float = resources.getDimension(R.dimen.entity_p13n_stream_video_radius)
) {
    val provider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The outline takes the view's size at the moment it is requested, so it follows later
            // layout changes.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    outlineProvider = provider
    // Without this, the outline would only shape the shadow and the content would keep square
    // corners.
    clipToOutline = true
}

internal suspend fun VodHistoryDbHelper.saveOnCompleted(video: Video) {
    withContext(Dispatchers.IO) {
        // The view time is set to the full duration, so the history entry marks the video as
        // watched to the end.
        val item = VodHistoryDbHelper.VodHistoryItem(
            video = video,
            videoViewTime = video.duration,
            updatedTime = System.currentTimeMillis()
        )
        storeVodHistory(item)
    }
}

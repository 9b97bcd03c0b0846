/*
 * Builds a media source from a video URL, user agent and repeat flag.
 */
package com.yahoo.mobile.client.android.monocle.video

import android.content.Context

interface IMNCMediaSourceFactory {

    fun create(context: Context, videoUrl: String, userAgent: String, isRepeat: Boolean): IMNCMediaSource
}

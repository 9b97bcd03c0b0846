/*
 * Builds a TDSMediaSource for a video URL using an Android Context.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.video

import android.content.Context

/**
 * 'Factory' to provide TDSMediaSource.
 */
interface TDSMediaSourceFactory {
    fun create(context: Context, videoUrl: String): TDSMediaSource
}

/*
 * Checks that VolumeChangedReceiver passes on only volume changes of the music stream, and drops
 * ring-stream intents and intents without a stream type or without any extras.
 */
package com.dratemex.mobile.client.android.player.ui.widget

import android.app.Application
import android.content.Intent
import android.media.AudioManager

import androidx.test.core.app.ApplicationProvider

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VolumeChangedReceiverTest {

    /**
     * Builds a volume-change intent; the stream-type extra is left out when stream is null.
     */
    private fun volumeChange(stream: Int?, value: Int) = Intent("android.media.VOLUME_CHANGED_ACTION").apply {
        stream?.let { putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", it) }
        putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", value)
    }

    @Test
    fun onlyMusicStreamChangesReachThePlayer() {
        val context: Application = ApplicationProvider.getApplicationContext()
        val volumes = mutableListOf<Int>()
        // Each volume the receiver passes on is appended here.
        val receiver = VolumeChangedReceiver { volumes += it }

        receiver.onReceive(context, volumeChange(AudioManager.STREAM_MUSIC, 7))
        receiver.onReceive(context, volumeChange(AudioManager.STREAM_RING, 3))
        // No stream type, only a volume value.
        receiver.onReceive(context, volumeChange(null, 4))
        // No extras at all.
        receiver.onReceive(context, Intent("android.media.VOLUME_CHANGED_ACTION"))

        assertEquals(listOf(7), volumes)
    }
}

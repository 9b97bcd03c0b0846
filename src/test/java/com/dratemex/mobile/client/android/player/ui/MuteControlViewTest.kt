/*
 * Checks that tapping MuteControlView silences a bound player and that a second tap restores full
 * volume. A proxy player keeps its audio level in a local variable, so the test reads what the
 * view set.
 */
package com.dratemex.mobile.client.android.player.ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dratemex.mobile.client.android.player.VDMSPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MuteControlViewTest {

    /** A tap on the mute control of a playing video silences it, and a second tap brings the sound back. */
    @Test
    fun tapsMuteAndUnmute() {
        // Starts at 1f, a playing video at full volume.
        var level = 1f
        // getAudioLevel and setAudioLevel share level; other calls return the zero of their
        // primitive type, or null for objects, because a proxy that returns null for a primitive
        // result throws.
        val player = Proxy.newProxyInstance(VDMSPlayer::class.java.classLoader, arrayOf(VDMSPlayer::class.java)) { _, m, args ->
            when (m.name) {
                "getAudioLevel" -> level
                "setAudioLevel" -> { level = args[0] as Float; null }
                else -> when (m.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; java.lang.Long.TYPE -> 0L; java.lang.Float.TYPE -> 0f; else -> null }
            }
        } as VDMSPlayer
        val mute = MuteControlView(ApplicationProvider.getApplicationContext<Application>())
        mute.bind(player)

        mute.performClick()
        // The message shows the level reached when the assert fails.
        assertTrue("level $level", level < MuteControlView.MIN_AUDIO_LEVEL)
        mute.performClick()
        // A delta of 0 asks for MAX_AUDIO_LEVEL exactly.
        assertEquals(MuteControlView.MAX_AUDIO_LEVEL, level, 0f)
    }
}

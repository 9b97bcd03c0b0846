package com.dratemex.mobile.client.android.player.ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dratemex.mobile.client.android.player.VDMSPlayer
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayBackSpeedControlViewTest {

    /** A speed control that is not inside a controls layout still binds to the player. */
    @Test
    fun bindsOutsideAControlsLayout() {
        val player = Proxy.newProxyInstance(VDMSPlayer::class.java.classLoader, arrayOf(VDMSPlayer::class.java)) { _, m, _ ->
            when (m.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; java.lang.Long.TYPE -> 0L; java.lang.Float.TYPE -> 0f; else -> null }
        } as VDMSPlayer
        val speed = PlayBackSpeedControlView(ApplicationProvider.getApplicationContext<Application>())

        speed.bind(player)

        assertSame(player, speed.player)
    }
}

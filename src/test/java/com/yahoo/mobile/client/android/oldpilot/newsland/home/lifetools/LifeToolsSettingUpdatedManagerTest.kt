/*
 * Empties the update manager with one consume and then notifies a Carrier event while no listener
 * is registered. After running the main looper, a second consume must receive exactly that one
 * event. The comparison with a fresh Carrier() holds only if separate Carrier instances compare
 * equal.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import android.app.Application
import android.os.Looper
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsSettingUpdatedManager.LifeToolsSettingUpdatedEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LifeToolsSettingUpdatedManagerTest {

    /** A setting update that no listener claims, notified right after a consume, reaches the next consume. */
    @Test
    fun anUpdateNotifiedAfterAConsumeReachesTheNextConsume() {
        // A consume with a no-op callback, so the notify below happens right after a consume.
        LifeToolsSettingUpdatedManager.consumeUpdatedCardKey {}
        LifeToolsSettingUpdatedManager.notifyUpdatedEvent(LifeToolsSettingUpdatedEvent.Carrier())
        // Runs any work the manager posted to the main looper before the next consume.
        shadowOf(Looper.getMainLooper()).idle()

        var consumed: Set<LifeToolsSettingUpdatedEvent> = emptySet()
        LifeToolsSettingUpdatedManager.consumeUpdatedCardKey { consumed = it }
        // The callback may be delivered through the main looper, so the looper is run before
        // consumed is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf(LifeToolsSettingUpdatedEvent.Carrier()), consumed)
    }
}

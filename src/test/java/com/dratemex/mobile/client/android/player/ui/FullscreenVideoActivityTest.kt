/*
 * Checks how the full-screen player activity chooses its view behavior and how a device angle maps
 * to an orientation. behaviorOf creates a UnifiedFullScreenVideoActivity from an intent and
 * returns the class of its player view's behavior. The behavior is given once as a Class through
 * FullscreenVideoActivity.create and once as a class name under BEHAVIOR_CLASS.
 */
package com.dratemex.mobile.client.android.player.ui

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.test.core.app.ApplicationProvider
import com.dratemex.mobile.client.android.player.ui.behaviors.FullScreenPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedFullScreenVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FullscreenVideoActivityTest {

    /**
     * The Robolectric application context, used to build the intents.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Takes the activity only through create(); the result is null when the player view has no
     * behavior.
     */
    private fun behaviorOf(intent: Intent) =
        Robolectric.buildActivity(UnifiedFullScreenVideoActivity::class.java, intent).create().get()
            .playerView.playerViewBehavior?.javaClass

    /** The behavior asked for opens with the full screen, whether the intent holds it as a class or by name. */
    @Test
    fun theRequestedBehaviorIsUsed() {
        // create builds the intent with its extras; setClass then retargets it at the unified
        // activity and keeps those extras.
        val byClass = FullscreenVideoActivity.create(context, null, true,
            FullScreenPlayerViewBehavior::class.java, NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_WIFI)
            .setClass(context, UnifiedFullScreenVideoActivity::class.java)
        assertEquals(FullScreenPlayerViewBehavior::class.java, behaviorOf(byClass))

        // Here the behavior is only the class's name string under the same key, so the activity
        // has to resolve the name itself.
        val byName = Intent(context, UnifiedFullScreenVideoActivity::class.java)
            .putExtra(FullscreenVideoActivity.BEHAVIOR_CLASS, FullScreenPlayerViewBehavior::class.java.name)
        assertEquals(FullScreenPlayerViewBehavior::class.java, behaviorOf(byName))
    }

    /** Turning back upright ends full screen from either side: 350 degrees is portrait as 10 is. */
    @Test
    fun anUprightTurnFromEitherSideIsPortrait() {
        // 10 and 350 are each 10 degrees from upright, on opposite sides of 0.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityUtil.angleToOrientation(10))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityUtil.angleToOrientation(350))
    }
}

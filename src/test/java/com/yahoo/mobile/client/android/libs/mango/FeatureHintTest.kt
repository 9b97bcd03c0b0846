/*
 * Calls show twice on one FeatureHint before the main looper runs. The test checks that both
 * callbacks report true and that the hint is added to the decor view only once.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeatureHintTest {

    @Test
    fun showCalledTwiceAddsTheTooltipOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = View(activity)
        // The anchor is placed at 200 by 100 in a FrameLayout set as the content, and the idle
        // that follows lets it be laid out before the hint is built.
        activity.setContentView(FrameLayout(activity).apply { addView(anchor, FrameLayout.LayoutParams(200, 100)) })
        shadowOf(Looper.getMainLooper()).idle()
        val hint = FeatureHint.Builder(activity, activity.window, anchor).text("New here").countDown(0).build()
        val results = mutableListOf<Boolean>()

        hint.show { results += it }
        hint.show { results += it }
        // Both show calls are made before this idle, so the second call happens before anything
        // the first one posted has run.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(true, true), results)
        val root = activity.window.decorView as ViewGroup
        // Counts the decor-view children that are the hint itself; 2 would mean each call added
        // it.
        assertEquals(1, (0 until root.childCount).count { root.getChildAt(it) === hint })
    }
}

/*
 * Drives EntityActivity in a Robolectric JUnit run. Each test builds the activity from an intent
 * for the detail page of "m-harbour-photos" and waits with settleUntil until some text or view
 * appears. It then acts on the page, either through raw touch events or through fragment
 * transactions. The OnDevice and StandInServer rules are fields, so JUnit applies them around each
 * test. Each final assertion repeats the last settleUntil condition, so a condition that never
 * came true still fails the test.
 */
package com.yahoo.mobile.client.android.apactv.channel

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.slideshow.ImageSlideshowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class EntityActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val community = StandInServer("servers.apactv.ApacTvServer", "community-apac.media-api.example")

    /** A post's detail page shows its photos; a tap opens the gallery on that photo, a finger's swipe shows the next one. */
    @Test
    fun aPhotoGallerySwipesToItsSecondPhoto() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), EntityActivity::class.java)
            .putExtra(EntityActivity.KEY_PAGETYPE, EntityActivity.TYPE_DETAIL).putExtra(EntityActivity.KEY_UUID, "m-harbour-photos")
        val page = Robolectric.buildActivity(EntityActivity::class.java, intent).setup().get()
        // The tap needs the left photo on screen, and the view may not exist until the post loads,
        // hence the null-safe check.
        settleUntil { page.findViewById<View>(R.id.iv_three_view_left)?.isShown == true }
        tap(page.findViewById<View>(R.id.iv_three_view_left))

        // The cast fails the test if the tap started anything other than ImageSlideshowActivity.
        val gallery = startedBy(page) as ImageSlideshowActivity
        val pager = gallery.findViewById<ViewPager>(R.id.vpSlideshow)
        // Waiting for the first photo's caption means the pager has pages and a laid-out width
        // before the swipe uses that width.
        settleUntil { "The old pier at sunrise" in texts(gallery.window.decorView) }
        // Half the height keeps every event on one horizontal line, so the drag has no vertical
        // part.
        val y = pager.height / 2f
        // Every event shares this down time, which marks all of them as one gesture.
        val t = SystemClock.uptimeMillis()
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.width * 0.9f, y, 0))
        for (i in 1..10) {
            // There are ten moves, 10 ms apart, each 8% of the width further left. For i = 1 the
            // finger is at 0.82 of the width and for i = 10 it is at 0.1, a leftward drag of 0.8
            // of the width in 100 ms.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pager.width * (0.9f - 0.08f * i), y, 0))
        }
        // The finger lifts at t + 110 at 0.1 of the width, the point where the last move ended, so
        // the release adds no further travel.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, pager.width * 0.1f, y, 0))
        settleUntil { "Fishing boats coming back" in texts(gallery.window.decorView) }

        assertEquals(1, pager.currentItem)
        assertTrue("Fishing boats coming back" in texts(gallery.window.decorView))
    }

    /** A post's detail page that goes to the back stack and comes back shows the post again. */
    @Test
    fun aPostShowsAgainWhenItsPageComesBackFromTheBackStack() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), EntityActivity::class.java)
            .putExtra(EntityActivity.KEY_PAGETYPE, EntityActivity.TYPE_DETAIL).putExtra(EntityActivity.KEY_UUID, "m-harbour-photos")
        val page = Robolectric.buildActivity(EntityActivity::class.java, intent).setup().get()
        val post = "Three photos from the harbour walk this morning."
        settleUntil { post in texts(page.window.decorView) }

        // An empty Fragment takes the place of the root content, and the transaction goes on the
        // back stack so popBackStack has something to undo.
        page.supportFragmentManager.beginTransaction().replace(R.id.activity_root, Fragment()).addToBackStack(null).commit()
        // Waiting for the post to vanish proves the replacement took effect, so its return below
        // means the page came back rather than never being hidden.
        settleUntil { post !in texts(page.window.decorView) }
        // popBackStack is asynchronous, so the post is waited for again before the check.
        page.supportFragmentManager.popBackStack()
        settleUntil { post in texts(page.window.decorView) }

        assertTrue(post in texts(page.window.decorView))
    }
}

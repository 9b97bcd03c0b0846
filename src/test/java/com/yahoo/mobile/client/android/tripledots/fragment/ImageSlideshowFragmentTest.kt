/*
 * Checks that the slideshow's gesture layer still moves the photo on a vertical drag after a
 * horizontal drag has ended. The dialog is shown on a plain FragmentActivity and the main looper
 * is drained so its view exists. touch() then feeds MotionEvents with down time zero straight to
 * the gesture view.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.tripledots.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageSlideshowFragmentTest {
    @get:Rule
    val device = OnDevice()

    /** After a sideways drag, a drag down still pulls the photo along to close it. */
    @Test
    fun aDragDownAfterASidewaysDragPullsThePhoto() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val slideshow = ImageSlideshowFragment().apply {
            arguments = ImageSlideshowFragment.FragmentArgs().apply { url = "file:///photo.jpg" }.bundle
        }
        slideshow.show(activity.supportFragmentManager, "ImageSlideshowFragment")
        shadowOf(Looper.getMainLooper()).idle()
        val gesture = slideshow.requireView().findViewById<View>(R.id.tds_vg_image_slideshow_gesture)
        fun touch(action: Int, x: Float, y: Float) =
            gesture.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))

        // The first gesture drags 200 pixels right and releases. The second drags from y 100 to y
        // 300 and is left unreleased. The assertion expects the photo's y to equal that 200-pixel
        // offset.
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(MotionEvent.ACTION_MOVE, 300f, 100f)
        touch(MotionEvent.ACTION_UP, 300f, 100f)
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(MotionEvent.ACTION_MOVE, 100f, 300f)

        assertEquals(200f, slideshow.requireView().findViewById<View>(R.id.tds_iv_image_slideshow_photo).y)
    }
}

package com.yahoo.mobile.client.android.abu.core.comments

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.abu.core.R
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommentsPresenterTest {
    @get:Rule
    val device = OnDevice()

    /**
     * The comments page lays a full-screen overlay over the screen that opened it; its close button takes the overlay off
     * again, so the screen below takes taps once more.
     */
    @Test
    fun theCloseButtonTakesTheCommentsOverlayOffTheScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val presenter = CommentsPresenter(activity)
        val page = presenter.openCommentsPage("clip-1", null, "Clip", "yahoo_content")
        assertNotNull(activity.findViewById(R.id.view_bg_comments))

        page.findViewById<View>(R.id.ivClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(page.parent)
        assertNull(activity.findViewById(R.id.view_bg_comments))
        assertEquals(CommentsPresenter.CLOSED, presenter.currentState)
    }
}

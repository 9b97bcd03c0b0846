/*
 * Gives a banner view two banners and starts its auto-scroll on a scope whose exception handler
 * records any failure. It then empties the list and runs seven seconds of main-looper time so that
 * pending scroll work hits the empty data. Finally it cancels the scope and expects no failure to
 * have been recorded.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.promobanner

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PromoBannerViewModel
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PromoBannerRecyclerViewTest {
    @get:Rule
    val device = OnDevice()

    /** Auto-scrolling two banners, the list is set empty: the next tick scrolls nowhere instead of crashing. */
    @Test
    fun anEmptiedListStopsTheAutoScrollFromCrashing() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val banners = PromoBannerRecyclerView(context)
        // The click listener does nothing, because only scrolling is under test.
        banners.init(100, 50, 0, object : PromoBannerAdapter.OnPromoItemClick {
            override fun onPromoBannerClick(context: Context, bannerIndex: Int, model: PromoBannerViewModel) {}
        })
        banners.setData(listOf(PromoBannerViewModel("https://a.example", "", 0L, 0L),
            PromoBannerViewModel("https://b.example", "", 0L, 0L)))
        var failure: Throwable? = null
        // Dispatchers.Main posts its work to the main looper, so nothing runs until the looper is
        // advanced. The handler catches uncaught exceptions from coroutines launched in this scope
        // and stores them instead of letting them crash the test.
        val scope = CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, e -> failure = e })
        banners.startAutoScrolling(scope)

        // The list is emptied after scrolling has started, so the scroll loop already running
        // meets zero items.
        banners.setData(emptyList())
        // Moves the paused main looper's clock forward by seven seconds and runs every posted task
        // that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))

        // Stops the scroll loop so that it does not outlive the test.
        scope.cancel()
        assertNull(failure)
    }
}

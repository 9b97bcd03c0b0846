/*
 * Gives an NtkGroupPageAdapter on a ViewPager2 a story page and a trailing "more" page. It creates
 * and binds the holder for adapter position 0 directly, without any layout pass, and checks that
 * the holder shows the "more" page's title.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkMoreItem
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NtkGroupPageAdapterTest {
    @get:Rule
    val device = OnDevice()

    /** Swiped back past the first page, the pager's copy of the last page, a "more" page, shows that "more" page. */
    @Test
    fun theLoopedCopyOfAMorePageShowsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = ViewPager2(activity)
        val adapter = NtkGroupPageAdapter(pager)
        // Order matters: the NtkMoreItem must be the last raw item for position 0 to copy it.
        adapter.updateRawData(listOf(NtkItem(title = "Story", url = "u"), NtkMoreItem("More to read", "c", "t", "w", emptyList())))
        // The view type comes from position 0, so the holder's layout matches whatever item that
        // position maps to.
        val holder = adapter.createViewHolder(pager, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        // texts reads the holder's own view, so no attachment to the pager is needed.
        assertTrue(texts(holder.itemView).toString(), "More to read" in texts(holder.itemView))
    }
}

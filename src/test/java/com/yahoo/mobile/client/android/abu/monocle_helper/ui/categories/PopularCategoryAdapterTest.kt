/*
 * Checks that a popular-category row, bound again to a new list of pages while its pager sits on a
 * later page, reports the new list's first page to its page callback. One view holder is made
 * straight from the adapter with a plain FrameLayout as parent. It is bound, its pager is moved,
 * the record is cleared and then it is bound again, so only what the second bind reports is
 * counted.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.ui.categories

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.abu.monocle_helper.R
import com.yahoo.mobile.client.android.abu.monocle_helper.model.Category
import com.yahoo.mobile.client.android.abu.monocle_helper.model.PopularCategories
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PopularCategoryAdapterTest {
    @get:Rule
    val device = OnDevice()

    /**
     * Makes one page of categories from titles, each title used as both the first and last
     * argument with an empty string between; the assertion compares against a freshly built
     * page("Shoes").
     */
    private fun page(vararg titles: String) = titles.map { Category(it, "", it) }

    /** A row left on its second page and bound to another list reports the new list's first page, the one it shows. */
    @Test
    fun aRowBoundToAnotherListReportsThePageItShows() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.Theme_Super_PriceCompare)
        val shown = mutableListOf<List<Category>>()
        val holder = PopularCategoryAdapter({}, {}, {}).onCreateViewHolder(FrameLayout(context), 0)
        holder.onBind(PopularCategories(listOf(page("Phones"), page("Cameras"))), {}, { shown += it }, {})
        // Moves the pager to index 1, the "Cameras" page, so the row is away from its first page
        // when it is bound again.
        holder.itemView.findViewById<ViewPager>(R.id.monocle_helper_price_comparison_pager).currentItem = 1
        // Drops what the first bind and the page change reported, leaving only the second bind's
        // reports for the assertion.
        shown.clear()

        holder.onBind(PopularCategories(listOf(page("Shoes"), page("Bags"))), {}, { shown += it }, {})

        assertEquals(listOf(page("Shoes")), shown)
    }
}

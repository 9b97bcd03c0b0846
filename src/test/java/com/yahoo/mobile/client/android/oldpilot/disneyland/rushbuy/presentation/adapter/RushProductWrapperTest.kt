/*
 * Checks that RushProductWrapper's adapter counts one item more than the products it was given. It
 * does so for a 25-product list and again for a 5-product list submitted after it.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter

import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.RushBuyYi13NSender
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyProductStatus
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RushProductWrapperTest {
    @get:Rule
    val device = OnDevice()

    /**
     * Builds [count] products numbered from 1. Each uses its number for its first two fields and
     * "Product n" as its title; the other fields are empty, zero or false, and the status is
     * Available.
     */
    private fun products(count: Int) = (1..count).map {
        RushProduct("$it", "$it", "Product $it", "", "", "", "", "", "", "", 0f, false, RushBuyProductStatus.Available)
    }

    /** After a long list that the member panel split, a short list shows just its products and the panel. */
    @Test
    fun aShortListAfterASplitOneShowsOnlyItsProducts() {
        val wrapper = RushProductWrapper(
            MemberPanelAdapter(true, RushBuyYi13NSender("rushbuy")),
            object : RushProductAdapter.ViewClickListener {
                override fun onItemClicked(itemUrl: String, title: String, position: Int) {}
            },
            object : RushProductAdapter.ProductBindListener {
                override fun onBind(product: RushProduct, position: Int) {}
            }
        )
        wrapper.submitList(products(25))
        // 26 is the 25 products plus one more item. The second submission must drop to 5 plus one,
        // which is 6.
        settleUntil(2) { wrapper.adapter.itemCount == 26 }
        assertEquals(26, wrapper.adapter.itemCount)

        wrapper.submitList(products(5))
        settleUntil(2) { wrapper.adapter.itemCount == 6 }
        assertEquals(6, wrapper.adapter.itemCount)
    }
}

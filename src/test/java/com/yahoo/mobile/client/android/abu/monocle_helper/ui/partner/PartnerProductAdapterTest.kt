/*
 * Checks that tapping a partner product row after the adapter's list has been cleared neither
 * calls the open callback nor throws. The list is measured and laid out by hand so the row's view
 * holder exists. The adapter's list is then replaced with null, and the row view kept from before
 * is clicked.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.ui.partner

import android.app.Application
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.monocle_helper.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PartnerProductAdapterTest {
    @get:Rule
    val device = OnDevice()

    /** A tap on a row that a list update is removing opens nothing, and does not crash the list. */
    @Test
    fun aTapOnARowBeingRemovedOpensNothing() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.Theme_Super_PriceCompare)
        // Resolves the theme's ymncStyle attribute and applies the style it points to onto the
        // context's theme, so the row layout can resolve its attributes; passing false to
        // applyStyle keeps values the theme already has.
        TypedValue().also {
            context.theme.resolveAttribute(R.attr.ymncStyle, it, true)
            context.theme.applyStyle(it.data, false)
        }
        val opened = mutableListOf<MNCPriceCompareProduct>()
        // Only the first callback records anything, so `opened` holds exactly the products the
        // adapter asked to open; every other callback ignores its arguments.
        val adapter = PartnerProductAdapter(context, AccountHelper.getInstance(), { opened += it }, {}, { _, _, _ -> }, { _, _, _ -> },
            { _, _, _ -> }, { _, _ -> }, {})
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        adapter.submitList(listOf(MNCPriceCompareProduct(id = "p1", _title = "Wireless earbuds", price = "2290", type = MNCPriceCompareProduct.Type.General)))
        // A RecyclerView makes view holders only when it lays out, so without this measure and
        // layout at 1080 by 1920 pixels findViewHolderForAdapterPosition(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView

        // Submitting null empties the adapter and removes its one row, with no layout run
        // afterwards; the row view is still attached when it is clicked, but its item is gone.
        adapter.submitList(null)
        row.performClick()

        assertEquals(emptyList<MNCPriceCompareProduct>(), opened)
    }
}

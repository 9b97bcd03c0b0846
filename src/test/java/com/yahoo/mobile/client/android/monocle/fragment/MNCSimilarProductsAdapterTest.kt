/*
 * Checks that MNCSimilarProductsAdapter counts and ranks only products, skipping the sort bar
 * placed before them.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.SortBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MNCSimilarProductsAdapterTest {

    /** A sort bar above five products: five products, the first at rank 0 and the next at rank 1. */
    @Test
    fun productsAfterTheSortBarAreCountedAndRankedFromZero() {
        val adapter = MNCSimilarProductsAdapter(MNCAppProperty.Sas)
        adapter.add(SortBar)
        (1..5).forEach { adapter.add(MNCProduct(id = "$it")) }

        assertEquals(5, adapter.productCount)
        // Adapter positions 1 to 5 hold the products after the sort bar at position 0, and each
        // maps to its product rank, which here is the position minus one.
        assertEquals(listOf(0, 1, 2, 3, 4), (1..5).map(adapter::getProductPosition))
    }
}

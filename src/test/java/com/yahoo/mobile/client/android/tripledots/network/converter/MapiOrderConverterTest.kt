/*
 * Checks the cancel texts for order statuses 224 to 226. text() builds an order holding only a
 * status and keeps what comes before " on ", so anything from there onward is left out of the
 * comparison.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiOrder
import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiOrderViewType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapiOrderConverterTest {
    @get:Rule
    val device = OnDevice()

    /** Status 224 is a cancel by the system, 225 one by the buyer, 226 one by the seller: each side reads who did it. */
    @Test
    fun eachCancelStatusNamesWhoCanceled() {
        fun text(status: Int, type: MapiOrderViewType) =
            MapiOrder(aggregate = MapiOrder.OrderAggregate(status = status)).getOrderStatusText(type).substringBefore(" on ")
        assertEquals("Canceled by the system", text(224, MapiOrderViewType.SELLER))
        assertEquals("The buyer canceled this order", text(225, MapiOrderViewType.SELLER))
        assertEquals("You canceled this order", text(226, MapiOrderViewType.SELLER))
        // Only status 226 is checked from both sides.
        assertEquals("The seller canceled this order", text(226, MapiOrderViewType.BUYER))
    }
}

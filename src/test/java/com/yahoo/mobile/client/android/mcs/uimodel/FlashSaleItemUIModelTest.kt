package com.yahoo.mobile.client.android.mcs.uimodel

import com.yahoo.mobile.client.android.mcs.model.FlashSaleProduct
import com.yahoo.mobile.client.android.mcs.uimodel.FlashSaleItemUIModel.FlashSaleListing
import org.junit.Assert.assertEquals
import org.junit.Test

class FlashSaleItemUIModelTest {

    /** A flash sale product that came without prices is listed with both prices hidden. */
    @Test
    fun aProductWithoutPricesIsListedWithThePricesHidden() {
        val item = FlashSaleListing.fromDataModel("act1", FlashSaleProduct(id = "p1", title = "An umbrella")) as FlashSaleListing

        assertEquals("", item.currentPrice)
        assertEquals("", item.marketPrice)
    }
}

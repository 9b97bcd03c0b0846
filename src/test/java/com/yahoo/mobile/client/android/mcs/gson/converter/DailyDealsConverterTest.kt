/*
 * Checks DailyDealsConverter.normalizeUrl: a relative path gets the shopping host in front, an
 * absolute URL passes through unchanged, and null stays null.
 */
package com.yahoo.mobile.client.android.mcs.gson.converter

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DailyDealsConverterTest {

    @Test
    fun onlyRelativeDealUrlsGetTheShoppingHost() {
        assertEquals("https://shop.example/item/1", DailyDealsConverter.normalizeUrl("/item/1"))
        // An absolute URL on another host keeps that host, so only the bare path form is
        // rewritten.
        assertEquals(
            "https://tw.search.shopping.example/item/1",
            DailyDealsConverter.normalizeUrl("https://tw.search.shopping.example/item/1")
        )
        assertNull(DailyDealsConverter.normalizeUrl(null))
    }
}

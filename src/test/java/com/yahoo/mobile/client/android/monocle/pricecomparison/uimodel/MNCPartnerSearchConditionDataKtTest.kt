/*
 * Checks how a partner search condition's page number becomes the offset and limit of a search
 * condition.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MNCPartnerSearchConditionDataKtTest {

    /** Page 1 of 20 starts at offset 0 and page 2 at offset 20, so no result is skipped. */
    @Test
    fun searchConditionOffsetStartsAtTheFirstResultOfThePage() {
        // With no _page given, the offset is 0 and the limit is 20, the page size that the second
        // page's offset is checked against.
        val firstPage = MNCPartnerSearchConditionData(_keyword = "earbuds").toSearchConditionData()
        // Page 2 of 20 results each: offset = (2 − 1) × 20 = 20.
        val secondPage = MNCPartnerSearchConditionData(_keyword = "earbuds", _page = 2).toSearchConditionData()

        assertEquals(0, firstPage.offset)
        assertEquals(20, firstPage.limit)
        assertEquals(20, secondPage.offset)
    }
}

/*
 * Checks UtherCriteria's query parameters: which set fields reach the map, how merging another
 * criteria with += overrides them, and how typed properties read back values that were set as
 * text.
 */
package com.yahoo.mobile.client.android.monocle.criteria

import com.yahoo.mobile.client.android.monocle.criteria.uther.UtherCriteria
import com.yahoo.mobile.client.android.monocle.criteria.uther.UtherSearchChain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class UtherCriteriaTest {

    @Test
    fun searchCriteriaSendOnlyFilledParamsAndMergedCriteriaOverride() {
        val criteria = UtherCriteria().apply {
            qt = "shoes"
            hits = 20
            minGlobalRating = 4.5f
            // An empty cid is left out of the map, like a field that was never set.
            cid = ""
            sort = Sort.BuyCount.toString()
            searchChain = UtherSearchChain.Auction.getValue(backfill = true, ads = true)
        }
        assertEquals(
            mapOf("qt" to "shoes", "hits" to "20", "minGlobalRating" to "4.5", "sort" to "-buycnt", "searchChain" to "auction_ic_cb"),
            criteria.getQueryParams(),
        )

        // The merged criteria's null qt removes qt and its offset is added, while the other fields
        // stay as they were.
        criteria += UtherCriteria().apply { qt = null; offset = 40 }
        assertEquals(
            mapOf("hits" to "20", "minGlobalRating" to "4.5", "sort" to "-buycnt", "searchChain" to "auction_ic_cb", "offset" to "40"),
            criteria.getQueryParams(),
        )
    }

    @Test
    fun typedParamsReadBackWhatWasSetAsText() {
        val criteria = UtherCriteria()
        criteria["maxp"] = "500"
        criteria["maxGlobalRating"] = "high"
        assertEquals(500, criteria.maxp)
        // Text that is not a number reads back as null for maxGlobalRating, whereas hits parses as
        // an integer, so 1.5 makes it throw.
        assertNull(criteria.maxGlobalRating)
        criteria["hits"] = "1.5"
        assertThrows(NumberFormatException::class.java) { criteria.hits }
    }
}

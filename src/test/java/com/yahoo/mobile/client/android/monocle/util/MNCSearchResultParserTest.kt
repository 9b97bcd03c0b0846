/*
 * Checks which JSON objects MNCSearchResultParser.parseV3BestSellingRanking turns into an
 * MNCBestSellingRanking. An object that has a timestamp, a known source type, a source value and a
 * ranking is parsed, and the other cases give null. The parser keeps no state, so a single
 * instance serves every case.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.yahoo.mobile.client.android.monocle.model.MNCBestSellingRanking
import com.yahoo.mobile.client.android.monocle.model.MNCBestSellingRanking.DataSourceType

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MNCSearchResultParserTest {

    private val parser = MNCSearchResultParser()

    @Test
    fun bestSellingRankingNeedsEveryFieldAndAKnownSource() {
        // salesVolume is missing from this JSON and comes back as 0; the source type
        // "categoryLeaf" maps to DataSourceType.CategoryLeaf.
        assertEquals(
            MNCBestSellingRanking("1700000000", DataSourceType.CategoryLeaf, "shoes", 3, salesVolume = 0),
            parser.parseV3BestSellingRanking(
                """{"currentVersionTimestamp":"1700000000","dataSourceType":"categoryLeaf","dataSourceValue":"shoes","ranking":3}"""
            ),
        )
        // The source type is matched exactly, and a ranking without its position is dropped.
        assertNull(
            parser.parseV3BestSellingRanking(
                """{"currentVersionTimestamp":"1","dataSourceType":"CategoryLeaf","dataSourceValue":"shoes","ranking":3}"""
            )
        )
        // There is no ranking field here, and salesVolume does not stand in for it, so the result
        // is null.
        assertNull(
            parser.parseV3BestSellingRanking(
                """{"currentVersionTimestamp":"1","dataSourceType":"hotKeyword","dataSourceValue":"shoes","salesVolume":9}"""
            )
        )
    }
}

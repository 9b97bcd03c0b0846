/*
 * Checks where ListInsertFrequency(2, 3) puts inserted items. The first goes after the first item,
 * then one goes after every three copied items, with none at the end unless allowed. The count
 * continues across pages and an insert moves past items marked as skipped.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ListInsertFrequencyTest {

    private val insertAd: (Int) -> String = { "ad" }

    @Test
    fun adsGoAfterTheFirstPositionThenEveryFreqItemsAndNotAtTheEndUnlessAllowed() {
        val feeds = listOf("fd1", "fd2", "fd3", "fd4", "fd5")
        assertEquals(
            listOf("fd1", "ad", "fd2", "fd3", "fd4", "ad", "fd5"),
            ListInsertFrequency(2, 3).createListWithItemInsert(0, feeds, { true }, getInsertItem = insertAd),
        )

        // With four items the second insert would come last, so it appears only when
        // canInsertAtEnd is true.
        val four = feeds.take(4)
        assertEquals(listOf("fd1", "ad", "fd2", "fd3", "fd4"),
            ListInsertFrequency(2, 3).createListWithItemInsert(0, four, { true }, getInsertItem = insertAd))
        assertEquals(listOf("fd1", "ad", "fd2", "fd3", "fd4", "ad"),
            ListInsertFrequency(2, 3).createListWithItemInsert(0, four, { true }, canInsertAtEnd = true, getInsertItem = insertAd))
    }

    /**
     * Page two starts after five items: the last insert followed fd4, fd5 counts one, and g1 and
     * g2 make three, so the insert follows g2. In the header case only b and c follow the insert,
     * which is too few for another.
     */
    @Test
    fun nextPageContinuesThePositionsAndUncopiedOrSkippedItemsDoNotCount() {
        // Page 2 starts at position 5: the next insert is 3 after the one at position 3.
        assertEquals(listOf("g1", "g2", "ad", "g3"),
            ListInsertFrequency(2, 3).createListWithItemInsert(5, listOf("g1", "g2", "g3"), { true }, getInsertItem = insertAd))

        // A header that is to be skipped pushes the held insert after itself; dropped items are not copied.
        assertEquals(listOf("a", "header", "ad", "b", "c"),
            ListInsertFrequency(2, 3).createListWithItemInsert(
                0, listOf("a", "header", "dropped", "b", "c"), { it != "dropped" },
                getInsertItem = insertAd, shouldBeSkipped = { it == "header" }))
    }

    @Test
    fun positionsBelowOneAreRejected() {
        // Both constructor values must be at least one.
        assertThrows(IllegalArgumentException::class.java) { ListInsertFrequency(0, 3) }
        assertThrows(IllegalArgumentException::class.java) { ListInsertFrequency(1, 0) }
    }
}

/*
 * Copies a list while interleaving extra items: the first insert comes after `first` counted
 * items, then one more after every `freq` counted items. Items rejected by shouldCopy are dropped
 * and are not counted.
 */
package com.yahoo.mobile.client.android.abu.core.utils

import androidx.annotation.IntRange

class ListInsertFrequency(
        @IntRange(from = 1) first: Int, @IntRange(from = 1) val freq: Int) {

    /**
     * Zero-based: with first=3 and freq=2, start is 2, so inserts follow counted items 2, 4 and 6.
     */
    val start: Int = first - 1

    init {
        if (first < 1 || freq < 1) throw IllegalArgumentException("Illegal Frequency")
    }

    inline fun <T> createListWithItemInsert(srcStartIndex: Int, src: List<T>,
                                             shouldCopy: (T) -> Boolean,
                                             getInsertItem: (Int) -> T?): List<T> {
        val list = ArrayList<T>()
        var index = srcStartIndex

        for (item in src) {
            if (shouldCopy(item)) {
                // When first is 1, start-1 is -1 and never matches, so the first insert goes
                // before item 0 instead; a null from getInsertItem adds nothing.
                if (index == 0 && start == 0) {
                    getInsertItem(index)?.apply { list.add(this) }
                }

                list.add(item)
                // Insert after the item just before the start position, then after every freq-th item from start
                if (index == start - 1 || (index >= start && (index - start + 1) % freq == 0)) {
                    getInsertItem(index)?.apply { list.add(this) }
                }
                index++
            }
        }
        return list
    }

}

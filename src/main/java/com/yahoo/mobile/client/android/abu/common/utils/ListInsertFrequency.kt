package com.yahoo.mobile.client.android.abu.common.utils

import androidx.annotation.IntRange

/**
 * create insert transformation a list.
 *
 * If you have a list [FeedStreamItem] and want to map it into [NativeAdStreamItem], although in this
 * case we need to insert [NativeAdStreamItem] into [FeedStreamItem]
 *
 *
 * case 1:
 *
 *     val streamItems = listOf(feed1, feed2, feed3, feed4, feed5)
 *
 * if we call [ListInsertFrequency](2, 3) with condition [canInsertAtEnd] is false, the result
 * would be [fd1, ad, fd2, fd3, fd4, ad, fd5]. We will insert AD 2 x times, after first and forth feed items
 *
 * [fd1, AD, fd2, fd3, fd4, AD, fd5]
 */
class ListInsertFrequency(
    @IntRange(from = 1) val first: Int,
    @IntRange(from = 1) val freq: Int,
) {

    /**
     * The first insert position index, 0 based.
     */
    val start: Int = first - 1

    init {
        // Both values must be at least 1; otherwise start could be negative and the modulo would
        // divide by zero.
        if (first < 1 || freq < 1) {
            throw IllegalArgumentException("Illegal Frequency")
        }
    }

    /**
     * @param srcStartIndex the src list start index, e.g case 1 is 0. If we start from page 2, it could be any positive number.
     */
    fun <T> createListWithItemInsert(
        srcStartIndex: Int,
        src: List<T>,
        shouldCopy: (T) -> Boolean,
        canInsertAtEnd: Boolean = false,
        getInsertItem: (insertIndex: Int) -> T?,
        shouldBeSkipped: (T) -> Boolean = { false },
    ): List<T> {
        val after: MutableList<T> = mutableListOf()
        // i counts copied, non-skipped items across pages, so insert positions continue from
        // srcStartIndex rather than restarting at 0.
        var i: Int = srcStartIndex

        src.forEachIndexed { index, srcItem ->
            if (shouldCopy(srcItem)) {

                // special case: if the current index is 0 and the first insert position is 0, insert before the first item
                if (i == 0 && start == 0) {
                    // Only when first is 1: the item goes before the very first copied item.
                    getInsertItem(i)?.let { after += it }
                }

                after += srcItem

                val nextItem = src.getOrNull(index + 1)
                // When the next item is to be skipped, the insert is held and i not advanced, so
                // the insert goes after that item instead.
                if (nextItem == null || !shouldBeSkipped(nextItem)) {
                    // The first insert lands after item index first-2, e.g. first = 2 puts it
                    // after item 0.
                    if (i == start - 1) {
                        getInsertItem(i)?.let { after += it }

                    } else if (i >= start && (i - start + 1) % freq == 0
                        && (index != src.lastIndex || canInsertAtEnd)
                    ) {
                        getInsertItem(i)?.let { after += it }
                    }
                    i++
                }
            }
        }

        return after
    }
}

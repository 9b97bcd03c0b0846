/*
 * Keeps a most-recent-first list of history keywords capped at maxHistorySize, backed by a
 * copy-on-write list so iterators see a snapshot while it changes. insertItem moves a repeated
 * keyword to the front instead of duplicating it and drops the oldest entry when full. deleteItem
 * removes a keyword if present.
 */
package com.yahoo.mobile.client.android.monocle.model.history

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType

import java.util.concurrent.CopyOnWriteArrayList

class HistoryItemCache(
    private val maxHistorySize: Int,
    private val searchPropertyIndex: Int = MonocleEnvironment.appProperty.searchPropertyIndex):CopyOnWriteArrayList<HistoryItem>() {

    override val size: Int
        get() = super.size

    override fun removeAt(index: Int): HistoryItem {
        return super.removeAt(index)
    }

    /**
     * Matches on the exact keyword and returns -1 when it is absent.
     */
    private fun getHistoryItemPosition(keyword: String) : Int {
        return this.indexOfFirst { historyItem ->
            historyItem?.keyword == keyword
        }
    }

    fun deleteItem(keyword: String) {
        getHistoryItemPosition(keyword).let { position ->
            if (position >= 0) {
                this.removeAt(position)
            }
        }
    }

    fun insertItem(keyword: String) {
        getHistoryItemPosition(keyword).let { position ->
            if (position >= 0) {
                this.removeAt(position)
            }
        }

        // Checked after any duplicate is removed, so re-inserting an existing keyword into a full
        // cache of 10 drops it to 9 and evicts nothing else.
        if (this.size >= maxHistorySize) {
            this.removeAt(this.lastIndex)
        }

        this.add(0,
            HistoryItem.Builder()
                .setType(MNCSuggestionType.History)
                .setKeyword(keyword)
                .setSearchPropertyIndex(searchPropertyIndex)
                .build())
    }
}

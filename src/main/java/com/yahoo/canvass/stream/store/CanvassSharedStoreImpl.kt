/*
 * Counts trending-tag tooltip displays in a private SharedPreferences file, so the count survives
 * restarts, and answers whether the tooltip should still show.
 */
package com.yahoo.canvass.stream.store

import android.content.Context
import javax.inject.Inject

/**
 * Canvass Shared Preference Store implementation
 */
class CanvassSharedStoreImpl @Inject constructor(context: Context): CanvassSharedStore {
    companion object {
        private const val prefsName = "CanvassSharedStoreImpl"
        private const val KEY_TRENDING_TAG_TOOLTIP_COUNT = "KEY_TRENDING_TAG_TOOLTIP_COUNT"
    }

    private val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    override fun incrementTrendingTagTooltipDisplayCount() {
        val currentCount = preferences.getInt(KEY_TRENDING_TAG_TOOLTIP_COUNT, 0)
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // a following read returns the new count.
        preferences.edit().putInt(KEY_TRENDING_TAG_TOOLTIP_COUNT, currentCount + 1).apply()
    }

    override fun shouldDisplayTrendingTagTooltip(): Boolean {
        val currentCount = preferences.getInt(KEY_TRENDING_TAG_TOOLTIP_COUNT, 0)
        // True until one display was counted.
        return currentCount < 1
    }
}

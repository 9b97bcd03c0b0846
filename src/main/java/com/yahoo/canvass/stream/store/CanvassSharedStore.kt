package com.yahoo.canvass.stream.store

/**
 * Interface for Canvass Shared Preference Store
 */
interface CanvassSharedStore {
    /**
     * Counts one display of the trending tag tooltip.
     */
    fun incrementTrendingTagTooltipDisplayCount()
    fun shouldDisplayTrendingTagTooltip(): Boolean
}

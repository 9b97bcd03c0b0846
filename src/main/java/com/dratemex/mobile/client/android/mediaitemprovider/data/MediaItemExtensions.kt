package com.dratemex.mobile.client.android.mediaitemprovider.data

/**
 * Extension method to return an [Iterable] of the [BreakItem]s in the breaks of the [MediaItem].
 */
fun MediaItem<*, *, *, *, *, *>.asBreakItemIterable(): Iterable<BreakItem> {
    return BreakItemIterable(this)
}

/**
 * Extension method to check if a [BreakItem] in the breaks matches provided [predicate].
 */
fun MediaItem<*, *, *, *, *, *>.anyBreakItem(predicate: (BreakItem) -> Boolean): Boolean {
    // Stops at the first match, so later breaks are not walked.
    for (breakItem in asBreakItemIterable()) {
        if (predicate(breakItem)) return true
    }
    return false
}

/**
 * Extension method to return a [List] of [BreakItem]s in the [MediaItem]
 * that have a valid source whose streaming URL equals provided [source].
 */
fun MediaItem<*, *, *, *, *, *>.filterBreakItemsMatchingSource(source: String): List<BreakItem> {

    val list: MutableList<BreakItem> = ArrayList()
    for (breakItem in asBreakItemIterable()) {
        // hasValidSource rules out a null or empty URL, so an empty source string never matches.
        if (breakItem.hasValidSource() && breakItem.source?.streamingUrl == source) {
            list.add(breakItem)
        }
    }
    return list
}

/**
 * Extension method to find the first [BreakItem] in the [MediaItem]
 * that matches provided [predicate].
 */
fun MediaItem<*, *, *, *, *, *>.findBreakItem(predicate: (BreakItem) -> Boolean): BreakItem? {

    // Returns the first match in break order, then item order within a break, or null if none
    // matches.
    for (breakItem in asBreakItemIterable()) {
        if (predicate(breakItem)) return breakItem
    }
    return null
}

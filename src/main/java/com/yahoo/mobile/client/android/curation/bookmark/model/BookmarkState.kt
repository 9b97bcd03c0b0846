package com.yahoo.mobile.client.android.curation.bookmark.model

/**
 * Class representing the bookmark state for an item
 */
enum class BookmarkState {
    /**
     * Bookmark state unknown.
     */
    STATE_UNKNOWN,

    /**
     * Item is saved.
     */
    STATE_SAVED,

    /**
     * Item is not saved.
     */
    STATE_UNSAVED
}

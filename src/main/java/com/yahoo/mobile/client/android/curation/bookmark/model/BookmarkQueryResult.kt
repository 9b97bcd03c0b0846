package com.yahoo.mobile.client.android.curation.bookmark.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data class to hold the result of a bookmark query
 */
@Parcelize
data class BookmarkQueryResult(
    /**
     * UUIDs of items that are bookmarked.
     */
    val savedIds: HashSet<String>,

    /**
     * UUIDs of items that are not bookmarked.
     */
    val unsavedIds: HashSet<String>,
) : Parcelable {

    /**
     * Get the bookmark state for given uuid.
     */
    fun getState(uuid: String): BookmarkState {
        // savedIds is checked first, so a uuid found in both sets reports saved; a uuid in neither
        // reports unknown.
        return when {
            uuid in savedIds -> BookmarkState.STATE_SAVED
            uuid in unsavedIds -> BookmarkState.STATE_UNSAVED
            else -> BookmarkState.STATE_UNKNOWN
        }
    }
}

/*
 * Turns a bookmark-query JSON response into a BookmarkQueryResult: every requested uuid starts as
 * unsaved, and each entry in data.result.bookmarks flagged isBookmarked moves to saved.
 */
@file:JvmName("BookmarkQueryResultKt")

package com.yahoo.mobile.client.android.curation.bookmark.model

import com.yahoo.mobile.client.android.abu.common.utils.forEachSafely
import org.json.JSONObject

private fun processBookmarkEntry(
    savedIds: HashSet<String>,
    unsavedIds: HashSet<String>,
    bookmarkEntry: JSONObject
) {
    val uuid = bookmarkEntry.getString("uuid")
    if (bookmarkEntry.getBoolean("isBookmarked")) {
        savedIds.add(uuid)
        unsavedIds.remove(uuid)
    }
}

fun JSONObject.toBookmarkQueryResult(uuids: Collection<String>): BookmarkQueryResult {
    val savedIds = hashSetOf<String>()
    val unsavedIds = hashSetOf<String>()
    // Seeding with the requested uuids makes missing or false entries report STATE_UNSAVED instead
    // of STATE_UNKNOWN; a saved uuid not requested appears only in savedIds.
    unsavedIds.addAll(uuids)

    getJSONObject("data")
        .getJSONObject("result")
        .getJSONArray("bookmarks")
        .forEachSafely { bookmarkEntry ->
            processBookmarkEntry(savedIds, unsavedIds, bookmarkEntry)
        }

    return BookmarkQueryResult(savedIds, unsavedIds)
}

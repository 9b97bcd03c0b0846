package com.yahoo.mobile.client.android.curation.bookmark.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState

/**
 * The known saved state of one bookmarkable item; title is null when the state came from a query
 * by id only.
 */
@Entity(tableName = "bookmark_item")
data class BookmarkDbItem(
    @PrimaryKey val id: String,
    val title: String?,
    val isSaved: BookmarkState
)

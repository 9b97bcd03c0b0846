/*
 * Holds the data for one navigation bar toast: a title string resource, the latest bookmark state,
 * an optional action label with its callback, and whether the update succeeded. Only the title and
 * isUpdatedSuccess have no default, so every caller must pass both.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar

import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState

data class ToastEvent(
    @StringRes val titleResId: Int,
    val latestBookmarkState: BookmarkState = BookmarkState.STATE_UNKNOWN,
    @StringRes val actionText: Int = 0,
    val action: (() -> Unit)? = null,
    val isUpdatedSuccess: Boolean
)

/*
 * Maps a bookmark state to a toast type and shows the shared action-handled toast, passing save
 * and remove messages and a check action that opens the saved-content pager screen.
 */
package com.yahoo.mobile.client.android.curation.bookmark.utils

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.utils.DarkModeStyle
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.view.showActionHandledToast
import com.yahoo.mobile.client.android.curation.R
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState

fun Context?.showBookmarkActionHandledToast(
    latestState: BookmarkState,
    isUpdatedSuccess: Boolean,
    enableActionButton: Boolean = true,
    darkMode: DarkModeStyle = DarkModeStyle.FOLLOW_SYSTEM
) {
    // A null receiver shows nothing, so callers can pass a nullable context without checking it
    // first.
    if (this == null) return

    // Saved maps to the positive success type and unsaved to the negative one; any other
    // BookmarkState value falls through to FAIL.
    val toastType = when (latestState) {
        BookmarkState.STATE_SAVED -> ToastType.SUCCESS_POSITIVE
        BookmarkState.STATE_UNSAVED -> ToastType.SUCCESS_NEGATIVE
        else -> ToastType.FAIL
    }
    val saveMessage = getString(R.string.common_saved_to_save_list)
    val removeMessage = getString(R.string.common_remove_from_save_list)

    // Both messages are always passed; the toast type and isUpdatedSuccess are handed on alongside
    // them.
    showActionHandledToast(
        toastType,
        isUpdatedSuccess,
        saveMessage,
        removeMessage,
        getString(R.string.common_check),
        {
            // The action button starts the intent built by the app's intent provider from this
            // context.
            startActivity(
                CommonModule.app.intentProvider
                    .getSavePagerMediaContentIntent(this)
            )
        },
        enableActionButton,
        darkMode
    )
}

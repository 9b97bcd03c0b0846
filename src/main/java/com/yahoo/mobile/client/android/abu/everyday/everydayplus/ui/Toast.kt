/*
 * Shows the toast for a restaurant bookmark change. The bookmark state picks the toast type, the
 * added and removed strings are passed in, and the action button opens the saved-restaurants
 * pager. A null context shows nothing.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.view.showActionHandledToast
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState

fun showRestaurantActionHandledToast(
    context: Context?,
    latestState: BookmarkState,
    isUpdatedSuccess: Boolean,
    enableActionButton: Boolean = true
) {
    context?.let { context ->
        val toastType = when (latestState) {
            BookmarkState.STATE_SAVED -> ToastType.SUCCESS_POSITIVE
            BookmarkState.STATE_UNSAVED -> ToastType.SUCCESS_NEGATIVE
            else -> ToastType.FAIL
        }
        val hintStringRes = R.string.everyday_booking_bookmark_added
        val unhintStringRes = R.string.everyday_booking_bookmark_removed
        showActionHandledToast(
            toastType,
            isUpdatedSuccess,
            context.getString(hintStringRes),
            context.getString(unhintStringRes),
            context.getString(R.string.common_check),
            {
                context.startActivity(
                    CommonModule.app.intentProvider.getSavePagerRestaurantIntent(context)
                )
            },
            enableActionButton
        )
    }
}

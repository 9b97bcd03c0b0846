package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui

import androidx.core.view.forEach

import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardView

/**
 * Refreshes every card view in the list once the topic subscribe manager is ready to accept subscribe requests.
 * If the page is not visible, the refresh is deferred until it becomes visible.
 */
internal class ReadyToAcceptSubscribeRequestRefresh(private val fragment: EverydayFragment) {
    fun refresh() {
        if (fragment.isPageVisible()) {
            // Only currently attached child views are visited, and any child that is not an
            // EverydayCardView is skipped.
            fragment.everydayRecyclerView.forEach {
                (it as? EverydayCardView<*>)?.updateUI()
            }
        } else {
            // Sets a flag instead of updating, so this path does no UI work.
            fragment.shouldRefreshWhenVisible = true
        }
    }
}

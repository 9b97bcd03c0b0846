package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory

import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper

/**
 * Schedules a screen log on the recycler view after a short delay.
 */
private class ScreenLogScheduler(
    private val fragment: NewsStoryTabFragment,
) {
    fun run() {
        with(ScopeHelper) {
            // The screen log runs 100 ms after this call, through ScopeHelper's postDelayedInScope
            // on the fragment's recycler view.
            fragment.recyclerView.postDelayedInScope(
                block = {
                    fragment.logScreenIfNeed()
                },
                delayMillis = 100L,
            )
        }
    }
}

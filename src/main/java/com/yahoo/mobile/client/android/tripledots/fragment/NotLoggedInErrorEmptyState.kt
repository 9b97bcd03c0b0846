/*
 * Shows the not-logged-in empty state: it clears the loading flag, sets up the empty view and
 * hides the discover list.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

class NotLoggedInErrorEmptyState(private val fragment: DiscoverFragment) {

    operator fun invoke() {

        fragment.isLoading.value = false
        fragment.userNotLoggedInEmptyViewConfig.setup(fragment.binding.tdsEmptyView)
        fragment.binding.tdsEmptyView.visibility = View.VISIBLE
        fragment.binding.tdsRvFragmentDiscover.visibility = View.GONE
    }
}

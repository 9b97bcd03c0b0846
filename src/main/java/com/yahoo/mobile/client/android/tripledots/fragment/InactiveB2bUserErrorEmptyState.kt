/*
 * Shows the inactive B2B user empty state: it clears the loading flag, sets up the empty view and
 * hides the discover list.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

class InactiveB2bUserErrorEmptyState(private val fragment: DiscoverFragment) {

    operator fun invoke() {

        fragment.isLoading.value = false

        fragment.inactiveB2bUserEmptyViewConfig.setup(fragment.binding.tdsEmptyView)
        fragment.binding.tdsEmptyView.visibility = View.VISIBLE
        fragment.binding.tdsRvFragmentDiscover.visibility = View.GONE
    }
}

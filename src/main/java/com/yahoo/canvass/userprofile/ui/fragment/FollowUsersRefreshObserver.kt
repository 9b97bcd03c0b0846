/*
 * Mirrors the refreshing flag onto the follow list's swipe refresh spinner, showing it while true
 * and hiding it when false.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import androidx.lifecycle.Observer

/**
 * Observer to control refreshing the list.
 */
class FollowUsersRefreshObserver : Observer<Boolean> {
    val fragment: FollowUsersListFragment

    constructor(fragment: FollowUsersListFragment) {
        this.fragment = fragment
    }

    override fun onChanged(refreshing: Boolean) {
        fragment.followUsersListSwipeRefreshLayout.setRefreshing(refreshing!!)
    }
}

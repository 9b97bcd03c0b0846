/*
 * Wraps each followed user, in input order, in an item view model bound to the fragment and
 * submits the result to the adapter.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import androidx.lifecycle.Observer
import com.yahoo.canvass.userprofile.data.entity.follow.FollowUser
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowUserListItemViewModel

/**
 * Observer to control the follow users list.
 */
class FollowUsersListObserver : Observer<List<FollowUser>> {
    val fragment: FollowUsersListFragment

    constructor(fragment: FollowUsersListFragment) {
        this.fragment = fragment
    }

    override fun onChanged(users: List<FollowUser>) {
        // The list is sized to the input, so an empty input submits an empty list. Nothing is
        // submitted while the adapter is null.
        val followUserViewModels = ArrayList<FollowUserListItemViewModel>(users!!.size)
        for (user in users) {
            followUserViewModels.add(FollowUserListItemViewModel(user, fragment))
        }
        fragment.adapter?.submitList(followUserViewModels)
    }
}

/*
 * Shows or hides the follow users empty-state group from the empty flag through toVisibleOrGone.
 * The list contents are left to the list observer.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import androidx.lifecycle.Observer
import com.yahoo.canvass.userprofile.utils.toVisibleOrGone

/**
 * Observer to control the empty view.
 */
class FollowUsersEmptyObserver : Observer<Boolean> {
    val fragment: FollowUsersListFragment

    constructor(fragment: FollowUsersListFragment) {
        this.fragment = fragment
    }

    override fun onChanged(isEmpty: Boolean) {
        fragment.followUsersEmptyListGroup.visibility = isEmpty.toVisibleOrGone()
    }
}

/*
 * Applies whether the following tab is available. The pager adds or removes its following
 * fragment, the header tab is shown or hidden, and then the active tab is reapplied.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import androidx.lifecycle.Observer
import com.yahoo.canvass.userprofile.utils.toVisibleOrGone

/**
 * The observer to control the user profile following tab.
 */
class UserProfileFollowingTabObserver : Observer<Boolean> {
    val fragment: UserProfileFragment

    constructor(fragment: UserProfileFragment) {
        this.fragment = fragment
    }

    override fun onChanged(canSwitchTabs: Boolean) {
        fragment.pagerAdapter?.toggleFollowingActivityFragment(canSwitchTabs!!)
        fragment.userProfileHeaderFollowingTab.visibility = canSwitchTabs!!.toVisibleOrGone()
        // This runs last so the current activeTab is re-selected against the updated pager and
        // header.
        fragment.updateActiveTab(fragment.activeTab)
    }
}

/*
 * Shows the follow list's size as a localized plural string. The followers wording is used for the
 * FOLLOWERS type, and the following wording for any other type.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import androidx.lifecycle.Observer
import com.yahoo.canvass.R
import com.yahoo.canvass.userprofile.enums.FollowUsersListType
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowUsersListViewModel

/**
 * Observer to control the list count text.
 */
class FollowUsersCountObserver : Observer<Int> {
    val fragment: FollowUsersListFragment
    val viewModel: FollowUsersListViewModel

    constructor(fragment: FollowUsersListFragment, viewModel: FollowUsersListViewModel) {
        this.fragment = fragment
        this.viewModel = viewModel
    }

    override fun onChanged(count: Int) {
        fragment.followUsersListCount.setText(
                if (viewModel.type == FollowUsersListType.FOLLOWERS) {
                    // getQuantityString picks the plural form by count and formats count into it,
                    // so counts of 1 and 5 can get different wordings, each showing its number.
                    fragment.getResources().getQuantityString(R.plurals.canvass_follow_users_list_followers_count, count, count)
                } else {
                    fragment.getResources().getQuantityString(R.plurals.canvass_follow_users_list_following_count, count, count)
                })
    }
}

/*
 * Rebuilds the activity stream list on each new batch of wrappers. Each wrapper is mapped to an
 * item view model by activity type, and the items are submitted to the fragment's adapter. The
 * info group's visibility is then set from whether the batch was empty. The following stream gets
 * an extra header item at the front, which is why the notify observer shifts positions by one.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import androidx.lifecycle.Observer
import com.yahoo.canvass.userprofile.data.entity.useractivity.stream.UserActivityWrapper
import com.yahoo.canvass.userprofile.enums.ActivityStreamType
import com.yahoo.canvass.userprofile.ui.viewmodel.ActivityListItemViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.ActivityStreamViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowingUserActivityListItemViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.OnlyVisibleTextActivityListItemViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityListItemViewModel
import com.yahoo.canvass.userprofile.utils.toVisibleOrGone

/**
 * Observer to control the activity stream list.
 */
class ActivityStreamListObserver : Observer<List<UserActivityWrapper>> {
    val fragment: UserActivityStreamFragment
    val viewModel: ActivityStreamViewModel

    constructor(fragment: UserActivityStreamFragment, viewModel: ActivityStreamViewModel) {
        this.fragment = fragment
        this.viewModel = viewModel
    }

    override fun onChanged(userActivityWrappers: List<UserActivityWrapper>) {
        val viewModels: MutableList<ActivityListItemViewModel> = ArrayList(userActivityWrappers.size)
        for (userActivityWrapper in userActivityWrappers) {
            // Inside this loop, viewModel is the new item; the field with the same name is used
            // again after the loop.
            val viewModel =
                    if ("FOLLOW" == userActivityWrapper.userActivity.type)
                        FollowingUserActivityListItemViewModel(userActivityWrapper, fragment)
                    else
                        UserActivityListItemViewModel(userActivityWrapper, fragment)
            viewModels.add(viewModel)
        }
        // The header is added only when there are items, so an empty following stream submits an
        // empty list. For example, three activities become four items, with activity i at position
        // i + 1.
        if (viewModel.type == ActivityStreamType.FOLLOWING_ACTIVITY && viewModels.isNotEmpty()) {
            viewModels.add(0, OnlyVisibleTextActivityListItemViewModel())
        }
        fragment.adapter?.submitList(viewModels)
        // This checks the input list rather than viewModels, so the header never counts as
        // content. It runs even when the adapter is null.
        fragment.conversationInfoGroup.visibility = (userActivityWrappers.isEmpty()).toVisibleOrGone()
    }
}

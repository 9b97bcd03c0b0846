/*
 * Updates the activity stream's empty-state icon and info text from the empty flag, passing the
 * view model's stream type so each stream kind can get its own empty message.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import androidx.lifecycle.Observer
import com.yahoo.canvass.userprofile.ui.viewmodel.ActivityStreamViewModel
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils

/**
 * Observer to control the empty view.
 */
class ActivityStreamEmptyObserver : Observer<Boolean> {
    val fragment: UserActivityStreamFragment
    val viewModel: ActivityStreamViewModel

    constructor(fragment: UserActivityStreamFragment, viewModel: ActivityStreamViewModel) {
        this.fragment = fragment
        this.viewModel = viewModel
    }

    override fun onChanged(isEmpty: Boolean) {
        ViewBindingUtils.setEmptyUserActivityStreamIcon(fragment.conversationIcon, isEmpty, viewModel.type)
        // The author may be null, so a null display name can reach the text binding.
        ViewBindingUtils.setEmptyUserActivityStreamText(fragment.conversationInfoText, isEmpty, viewModel.type, fragment.author?.displayName)
    }
}

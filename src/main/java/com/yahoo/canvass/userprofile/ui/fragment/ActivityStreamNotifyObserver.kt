package com.yahoo.canvass.userprofile.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import com.yahoo.canvass.userprofile.enums.ActivityStreamType
import com.yahoo.canvass.userprofile.ui.viewmodel.ActivityStreamViewModel

/**
 * Observer to notify the target item in the activity stream list.
 */
class ActivityStreamNotifyObserver : Observer<Map<Int, Bundle>> {
    val fragment: UserActivityStreamFragment
    val viewModel: ActivityStreamViewModel

    constructor(fragment: UserActivityStreamFragment, viewModel: ActivityStreamViewModel) {
        this.fragment = fragment
        this.viewModel = viewModel
    }

    /**
     * Each map entry is a data position and a change payload. Example: data position 2 in the
     * following stream is adapter position 3, because the header occupies position 0.
     */
    override fun onChanged(notifyEventMap: Map<Int, Bundle>) {
        for ((position, bundle) in notifyEventMap) {
            if (viewModel.type == ActivityStreamType.FOLLOWING_ACTIVITY) {
                // The following stream has an extra header item at position 0
                fragment.adapter?.notifyItemChanged(position + 1, bundle)
            } else {
                fragment.adapter?.notifyItemChanged(position, bundle)
            }
        }
    }
}

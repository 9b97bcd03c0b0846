/*
 * Wraps one UserActivityWrapper as a list row, exposing the activity's type, its creation time and
 * the activity entity's author, and forwarding profile taps to a weakly held listener.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel

import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.userprofile.data.entity.useractivity.stream.UserActivityWrapper
import com.yahoo.canvass.userprofile.interfaces.FollowingUserActivityListItemClickListener
import java.lang.ref.WeakReference

class FollowingUserActivityListItemViewModel(
    userActivityWrapper: UserActivityWrapper,
    listener: FollowingUserActivityListItemClickListener
) : ActivityListItemViewModel() {
    val userActivityWrapper: UserActivityWrapper
    override val type = userActivityWrapper.userActivity.type
    val createdAt = userActivityWrapper.userActivity.createdAt
    val author: Author? = userActivityWrapper.activityEntity.author
    /**
     * Held weakly so the row does not keep the listener alive; once the listener is collected,
     * taps are dropped silently.
     */
    private val listener: WeakReference<FollowingUserActivityListItemClickListener>
    /**
     * Reports equal content whenever createdAt matches, even if other fields differ; any other
     * view model type never matches.
     */
    override fun areContentsTheSame(viewModel: ActivityListItemViewModel): Boolean {
        return if (viewModel is FollowingUserActivityListItemViewModel) {
            createdAt == viewModel.createdAt
        } else false
    }

    /**
     * Identity is the wrapper's equals, so two rows built from equal wrappers count as the same
     * item.
     */
    override fun areItemsTheSame(viewModel: ActivityListItemViewModel): Boolean {
        return if (viewModel is FollowingUserActivityListItemViewModel) {
            userActivityWrapper == viewModel.userActivityWrapper
        } else false
    }

    /**
     * Does nothing when the author is null or the listener has been collected.
     */
    fun onUserProfileClicked() {
        author?.let { listener.get()?.onUserProfileClicked(it) }
    }

    init {
        this.userActivityWrapper = userActivityWrapper
        this.listener = WeakReference(listener)
    }
}

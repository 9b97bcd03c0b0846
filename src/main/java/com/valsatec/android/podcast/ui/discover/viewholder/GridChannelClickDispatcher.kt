/*
 * Dispatches a click by actionId to one of four handlers. Action 0 opens the page of the podcast
 * held by a DiscoverGridChannelViewHolder through its event handler. Action 1 calls
 * onBackButtonClicked on a profile header listener. Action 2 passes the view and a no-argument
 * callback to AllChallengeCompletionCardVH.handleActionClick. Any other id goes to
 * LoginSegmentFragment.handleClick.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.view.View
import com.yahoo.canvass.userprofile.ui.widget.UserProfileHeaderView
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.AllChallengeCompletionCardVH
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.LoginSegmentFragment

class GridChannelClickDispatcher(val target: Any, val actionId: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val holder = target as DiscoverGridChannelViewHolder
                holder.eventHandler.displayPodcastPage(holder.podcast)
            }
            1 -> (target as UserProfileHeaderView.UserProfileHeaderViewClickListener).onBackButtonClicked()
            2 -> AllChallengeCompletionCardVH.handleActionClick(
                view,
                target as () -> Unit
            )
            else -> LoginSegmentFragment.handleClick(
                target as LoginSegmentFragment,
                view
            )
        }
    }
}

/*
 * Routes a click to one of two actions chosen by actionId, casting target and payload to what each
 * action expects. Action 0 opens the podcast page through the channel holder's event handler, and
 * any other id goes to ArticleViewHolder.handleMentionAllClick.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.view.View
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPodcastUIModel
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewholder.ArticleViewHolder

class ChannelClickDispatcher(val actionId: Int, val target: Any, val payload: Any): View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val cellView = target as View
                val holder = payload as DiscoverChannelViewHolder
                // This is a hard cast, so the cell must already carry a DiscoverPodcastUIModel
                // under pct_ui_data when it is clicked.
                val model = cellView.getTag(R.id.pct_ui_data) as DiscoverPodcastUIModel
                holder.eventHandler.displayPodcastPage(model)
            }
            else -> ArticleViewHolder.handleMentionAllClick(
                target as ArticleViewHolder,
                payload as List<*>,
                view
            )
        }
    }
}

/*
 * Dispatches a click by actionId. Action 0 calls target as a (Context, FollowDbItem) callback with
 * the FollowDbItem in the clicked view's tag and skips views that have none. Every other id calls
 * AbuBrowserActivity.goForwardFromHeader with target and the view.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.content.Context
import android.view.View
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.ui.R
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity

class FollowItemClickDispatcher(val target: Any, val actionId: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val onItemClicked = target as (Context, FollowDbItem) -> Unit
                val item = view.getTag(R.id.pct_ui_data) as? FollowDbItem
                if (item != null) {
                    onItemClicked(view.context, item)
                }
            }
            else -> AbuBrowserActivity.goForwardFromHeader(
                target as AbuBrowserActivity,
                view
            )
        }
    }
}

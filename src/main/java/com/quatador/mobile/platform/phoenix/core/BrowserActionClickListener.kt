/*
 * Routes a click to one of four handlers chosen by actionType, and casts the two untyped arguments
 * to the types that branch needs. Type 0 dismisses a dialog and then finishes an activity. Type 1
 * goes to the browser activity's news-story handler, type 2 to the saved-media item handler, and
 * any other value to the recommendation handler. The casts are checked only when a click arrives,
 * so an argument of the wrong type fails with ClassCastException inside onClick, not at
 * construction.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.MediaContentViewHolder
import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.MySaveListAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.EntityRecommendationModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.EntityRecommendationModuleViewHolder.RecommendationListAdapter.RecommendationItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.EntityRecommendationModuleViewHolder.RecommendationListAdapter.RecommendationItemViewHolder.EventListener

class BrowserActionClickListener(val actionType: Int, val firstArg: Any, val secondArg: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Any value outside 0 to 2 falls to the else branch, so 3 and -1 both reach the
        // recommendation handler.
        when (actionType) {
            0 -> {
                (firstArg as Dialog).dismiss()
                (secondArg as Activity).finish()
            }
            1 -> {
                AbuBrowserActivity.onNewsStoryClicked(
                    firstArg as AbuBrowserActivity,
                    secondArg as TextView,
                    v
                )
            }
            2 -> {
                MediaContentViewHolder.handleItemClick(
                    firstArg as MediaContentViewHolder,
                    secondArg as MySaveListAdapter.OnAdapterEventListener,
                    v
                )
            }
            else -> {
                // Here the listener comes first and the view holder second, the reverse of the
                // order in branch 2.
                RecommendationItemViewHolder.handleRecommendationClick(
                    firstArg as EventListener,
                    secondArg as EntityRecommendationModuleViewHolder.RecommendationListAdapter.RecommendationItemViewHolder,
                    v
                )
            }
        }
    }
}

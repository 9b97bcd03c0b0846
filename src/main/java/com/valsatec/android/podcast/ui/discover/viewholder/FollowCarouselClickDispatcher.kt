/*
 * Routes a click by actionId to one of seven handlers and casts target to the type each one needs.
 * Action 0 calls target as a (Context, FollowDbItem) callback with the item tagged on the clicked
 * view. Ids 1 to 5 pass target and the view to the skin setting, explore menu, live chat, life
 * tools and onboarding handlers. Any other id goes to TvCardViewHolder.onReplyMessageClick.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.ui.R
import com.yahoo.mobile.client.android.oldpilot.activity.SkinSettingActivity
import com.yahoo.mobile.client.android.oldpilot.exploreland.ExploreYMenuFragment
import com.yahoo.mobile.client.android.oldpilot.livechat.LiveActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.SkinSettingFragment
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.TvCardViewHolder

class FollowCarouselClickDispatcher(val target: Any, val actionId: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // Function parameter types are erased at runtime, so this cast checks only that
                // target is a two-argument function.
                val onItemClicked = target as (Context, FollowDbItem) -> Unit
                // A view without a FollowDbItem tag is ignored.
                val item = view.getTag(R.id.pct_ui_data) as? FollowDbItem
                if (item != null) {
                    onItemClicked(view.context, item)
                }
            }
            1 -> SkinSettingActivity.onDoneClicked(
                target as SkinSettingActivity,
                view
            )
            2 -> ExploreYMenuFragment.onEmptyViewRetry(
                target as ExploreYMenuFragment,
                view
            )
            3 -> LiveActivity.onShareClicked(
                target as LiveActivity,
                view
            )
            4 -> LifeToolsFragment.onDisclaimerClick(
                target as ImageView,
                view
            )
            5 -> SkinSettingFragment.confirmAndGoNext(
                target as SkinSettingFragment,
                view
            )
            else -> TvCardViewHolder.onReplyMessageClick(
                target as TvCardViewHolder,
                view
            )
        }
    }
}

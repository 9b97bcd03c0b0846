/*
 * Maps one click to one of eight single-target actions, picked by actionType and applied to one
 * untyped target. Types 0 to 2 act on the target directly: they dismiss a dialog, finish the
 * notification activity, or notify the reply activity. Types 3 to 6 and the fallback pass the
 * target and the clicked view to a static handler on the target's class.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View
import com.yahoo.canvass.stream.ui.view.activity.ReplyActivity
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandFragment
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder.KimochiCardViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.FooterViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.viewholder.NewsStoryTabHeaderViewHolder

class MultiViewClickListener(val target: Any, val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Values from 0 to 6 each select one branch, and any other value, such as 7 or -1, reaches
        // the subtitle forwarder, so the target must then be a NewsStoryTabHeaderViewHolder.
        when (actionType) {
            0 -> {
                (target as Dialog).dismiss()
            }
            1 -> {
                (target as IdentityNotificationActivity).finish()
            }
            2 -> {
                (target as ReplyActivity).onViewClicked()
            }
            3 -> {
                MCSStoreFrontRewardFragment.refreshOnEmptyViewClick(
                    target as MCSStoreFrontRewardFragment,
                    v
                )
            }
            4 -> {
                CozylandFragment.onMemberEntryClick(target as CozylandFragment, v)
            }
            5 -> {
                KimochiCardViewHolder.onLoyaltyProgramLinkTapped(target as KimochiCardViewHolder, v)
            }
            6 -> {
                // In this branch the target is the footer's EventListener, not the footer view
                // holder itself.
                FooterViewHolder.handleFooterClick(target as FooterViewHolder.EventListener, v)
            }
            else -> {
                NewsStoryTabHeaderViewHolder.forwardSubTitleClick(
                    target as NewsStoryTabHeaderViewHolder,
                    v
                )
            }
        }
    }
}

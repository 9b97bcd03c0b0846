/*
 * Feeds a paged challenge list into a RecyclerView, built on LoadMoreAdapter, which adds a loading
 * footer. currentList holds mixed items: challenge view models and optionally an SMAdPlacement.
 * getItemViewType maps each item's runtime class to a view type, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder casts the item back to bind it. onReadyToRefresh replaces
 * the contents and re-adds the current ad at the end, while onReadyToAppend extends the list. The
 * adUnit setter inserts, replaces or removes the ad in place, and every list change is paired with
 * the matching notify call.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.challengelist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.yahoo.mobile.client.android.abu.common.adapter.LoadMoreAdapter
import com.yahoo.mobile.client.android.abu.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.abu.membership.viewholder.ChallengeItemVH
import com.yahoo.mobile.client.android.abu.membership.viewholder.ChallengeProgressItemVH
import com.yahoo.mobile.client.android.abu.membership.viewholder.ReferralItemVH
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PersonalChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ProgressChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ReferralChallengeViewModel
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.membership.SMAdPlacementViewHolder

class ChallengeAdapter(
    private val taskClickListener: (ChallengeViewModel) -> Unit
) : LoadMoreAdapter<RecyclerView.ViewHolder, ChallengeViewModel>() {

    /**
     * The view-type, bind and count methods all read this public list. Any change made from
     * outside must be followed by the matching notify call.
     */
    val currentList = mutableListOf<Any>()

    companion object {
        private const val VIEW_TYPE_LOAD = 0
        private const val VIEW_TYPE_TASK_ITEM = 1
        private const val VIEW_TYPE_SM_AD_ITEM = 3
        private const val VIEW_TYPE_REFERRAL_ITEM = 4
        private const val VIEW_TYPE_TASK_PROGRESS_ITEM = 5
    }

    override fun getItemViewType(position: Int): Int {
        // The footer check comes first, so the footer position is never looked up in currentList.
        if (isItemViewTypeLoading(position)) {
            return VIEW_TYPE_LOAD
        }
        return when {
            // Anything that is not an ad, a referral or a progress item becomes a task item, so
            // those items must be PersonalChallengeViewModel instances for the cast in
            // onBindViewHolder to succeed.
            currentList[position] is SMAdPlacement -> VIEW_TYPE_SM_AD_ITEM
            currentList[position] is ReferralChallengeViewModel -> VIEW_TYPE_REFERRAL_ITEM
            currentList[position] is ProgressChallengeViewModel -> VIEW_TYPE_TASK_PROGRESS_ITEM
            else -> VIEW_TYPE_TASK_ITEM
        }
    }

    override fun getCountWithoutLoadingItem(): Int {
        return currentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A loading holder matches no branch, so nothing is bound to it.
        when (holder.itemViewType) {
            VIEW_TYPE_TASK_ITEM -> {
                (holder as ChallengeItemVH).bind(currentList[position] as PersonalChallengeViewModel)
            }

            VIEW_TYPE_SM_AD_ITEM -> {
                (holder as SMAdPlacementViewHolder).bind(currentList[position] as SMAdPlacement)
            }

            VIEW_TYPE_REFERRAL_ITEM -> {
                (holder as ReferralItemVH).bind(currentList[position] as ReferralChallengeViewModel)
            }

            VIEW_TYPE_TASK_PROGRESS_ITEM -> {
                (holder as ChallengeProgressItemVH).bind(currentList[position] as ProgressChallengeViewModel)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            VIEW_TYPE_TASK_ITEM -> {
                LayoutInflater.from(context).inflate(R.layout.view_membership_task_list_item, parent, false).apply {
                    // The icon is the same for every task row, so it is set once when the holder
                    // is created rather than on each bind.
                    findViewById<ImageView>(R.id.taskKimochi).setImageResource(MembershipResourceHelper.getKimochiIconRes())
                }.run {
                    ChallengeItemVH(this, taskClickListener)
                }
            }
            VIEW_TYPE_SM_AD_ITEM -> {
                SMAdPlacementViewHolder.create(parent)
            }
            VIEW_TYPE_REFERRAL_ITEM -> {
                LayoutInflater.from(context).inflate(R.layout.view_membership_task_list_referral_item, parent, false).apply {
                    (layoutParams as ViewGroup.MarginLayoutParams).topMargin = context.resources.getDimensionPixelSize(R.dimen.membership_referral_item_margin_top_for_challenge_list_page)
                }.run {
                    ReferralItemVH(this, taskClickListener)
                }
            }
            VIEW_TYPE_TASK_PROGRESS_ITEM -> {
                LayoutInflater.from(context).inflate(R.layout.view_membership_task_list_progress_item, parent, false).run {
                    ChallengeProgressItemVH(this, taskClickListener)
                }
            }
            else -> {
                // The else branch covers VIEW_TYPE_LOAD and any unknown type.
                LoadingItemViewHolder.newInstance(parent.context, parent).apply {
                    itemView.setBackgroundResource(R.color.common_background_level_1_color)
                }
            }
        }
    }

    override fun onReadyToAppend(data: List<ChallengeViewModel>) {
        // For example, with 10 items an append of 5 inserts positions 10 to 14. If the ad is last,
        // new items land after it.
        val oldCount = currentList.size
        currentList.addAll(data)
        // This signals an insert over positions that did not exist before the append.
        notifyItemRangeInserted(oldCount, data.size)
    }

    override fun onReadyToRefresh(data: List<ChallengeViewModel>) {
        // The old count is read before clearing, because the removal notification must describe
        // the old size. For example, 8 old items, then 5 new items plus an ad, gives remove 0 to 7
        // and then insert 0 to 5.
        val count = getCountWithoutLoadingItem()
        currentList.clear()
        notifyItemRangeRemoved(0, count)
        currentList.addAll(data)
        adUnit?.let {
            currentList.add(it)
        }
        notifyItemRangeInserted(0, currentList.size)
    }

    /**
     * The stored value is what onReadyToRefresh re-adds after it clears the list.
     */
    var adUnit: SMAdPlacement? = null
        set(value) {
            // update ad unit
            var adPlacementIndex = currentList.indexOfFirst { it is SMAdPlacement }
            if (value == null) {
                // remove
                if (adPlacementIndex >= 0) {
                    currentList.removeAt(adPlacementIndex)
                    notifyItemRemoved(adPlacementIndex)
                }
            } else {
                if (adPlacementIndex >= 0) {
                    // replace
                    currentList[adPlacementIndex] = value
                    notifyItemChanged(adPlacementIndex)
                } else {
                    // insert
                    adPlacementIndex = currentList.size
                    currentList.add(value)
                    notifyItemInserted(adPlacementIndex)
                }
            }

            // The field is written only after the list and notifications are updated.
            field = value
        }
}

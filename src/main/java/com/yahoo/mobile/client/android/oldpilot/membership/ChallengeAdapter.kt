/*
 * Drives a RecyclerView page of challenge rows, referral rows and a native ad row, with a loading
 * row handled by the load-more base class. All rows live in one untyped list: getItemViewType
 * picks a view type from each element's class, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder casts the element back to that class. The base class hands in new pages
 * through onReadyToAppend and onReadyToRefresh. Setting ad inserts, replaces or removes the ad
 * row. Each change to the list is followed by a matching notify call so the RecyclerView stays in
 * step with it.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.flurry.android.internal.YahooNativeAd
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.abu.core.view.adapter.LoadMoreAdapter
import com.yahoo.mobile.client.android.abu.membership.viewholder.ChallengeItemVH
import com.yahoo.mobile.client.android.abu.membership.viewholder.ReferralItemVH
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PersonalChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ReferralChallengeViewModel
import com.yahoo.mobile.client.android.apactv.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * The click listener is handed unchanged to every referral and challenge holder this adapter
 * creates.
 */
class ChallengeAdapter(
    taskClickListener: (ChallengeViewModel) -> Unit,
    lifecycle: Lifecycle
): LoadMoreAdapter<RecyclerView.ViewHolder, ChallengeViewModel>() {
    companion object {
        private const val VIEW_TYPE_LOAD = 0
        private const val VIEW_TYPE_TASK_ITEM = 1
        private const val VIEW_TYPE_YMAD_ITEM = 2
        private const val VIEW_TYPE_REFERRAL_ITEM = 3
    }

    /**
     * Holds view models and native ad units side by side, hence Any; its indices are the adapter
     * positions of all rows except the loading row.
     */
    private val list = mutableListOf<Any>()
    private val taskClickListener = taskClickListener
    private val lifecycle  = lifecycle

    override fun getCountWithoutLoadingItem(): Int {
        return list.size
    }

    /**
     * The loading check comes first so a loading position is never used to index the list.
     */
    override fun getItemViewType(position: Int): Int {
        return when(isItemViewTypeLoading(position)) {
            true -> VIEW_TYPE_LOAD
            else -> {
                // Personal challenges and any other element not matched above both fall back to
                // the task layout.
                when (list[position]) {
                    is YahooNativeAdUnit   -> VIEW_TYPE_YMAD_ITEM
                    is ReferralChallengeViewModel -> VIEW_TYPE_REFERRAL_ITEM
                    is PersonalChallengeViewModel -> VIEW_TYPE_TASK_ITEM
                    else -> VIEW_TYPE_TASK_ITEM
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            VIEW_TYPE_YMAD_ITEM -> {
                YMadLiteViewHolder.create(
                    LayoutInflater.from(context),
                    parent
                )
            }
            VIEW_TYPE_REFERRAL_ITEM -> {
                ReferralItemVH(
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.view_membership_task_list_referral_item,
                            parent,
                            false
                        )
                        .also {  recyclerItem ->
                            (recyclerItem.layoutParams as ViewGroup.MarginLayoutParams).topMargin = context.getResources()
                                .getDimensionPixelSize(R.dimen.membership_referral_item_margin_top_for_challenge_list_page)
                        },
                    taskClickListener
                )
            }
            VIEW_TYPE_TASK_ITEM -> {
                ChallengeItemVH(
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.view_membership_task_list_item,
                            parent,
                            false
                        )
                        .apply {
                            // The icon is set once when the holder is created, not on each bind,
                            // so recycled rows keep the icon chosen at inflation.
                            this.findViewById<ImageView>(R.id.taskKimochi)
                                .setImageResource(MembershipResourceHelper.getKimochiIconRes())
                        },
                    taskClickListener
                )
            }
            else -> {
                // Any view type not matched above, including VIEW_TYPE_LOAD, gets the loading
                // holder with the level-1 background.
                LoadingItemViewHolder.newInstance(parent.context, parent)
                    .also { createdVH ->
                        createdVH.itemView.setBackgroundResource(
                            R.color.background_level_1_color
                        )
                    }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        return when (holder.itemViewType) {
            // Each cast mirrors the class-to-type mapping in getItemViewType; the loading row
            // takes no binding.
            VIEW_TYPE_YMAD_ITEM -> (holder as YMadLiteViewHolder).bind(list[position] as YahooNativeAdUnit)
            VIEW_TYPE_REFERRAL_ITEM -> (holder as ReferralItemVH).bind(list[position] as ReferralChallengeViewModel)
            VIEW_TYPE_TASK_ITEM -> (holder as ChallengeItemVH).bind(list[position] as PersonalChallengeViewModel)
            else -> {
            }
        }
    }

    override fun onReadyToAppend(data: List<ChallengeViewModel>) {
        // With 10 rows and a page of 5, positions 10 to 14 are reported. New rows land after any
        // ad row already at the end.
        val oldCount = list.size
        list.addAll(data)
        // Reports the new rows as inserted, using the count from before the append.
        notifyItemRangeInserted(oldCount, data.size)
    }

    override fun onReadyToRefresh(data: List<ChallengeViewModel>) {
        // All old rows are reported removed before any are added, so the RecyclerView never mixes
        // old and new positions.
        val oldCount = countWithoutLoadingItem
        list.clear()
        notifyItemRangeRemoved(0, oldCount)

        list.addAll(data)
        // Refresh takes the first YahooNativeAdUnit of any kind from the stored ad and places it
        // after the data rows.
        val adUnits = ad?.adUnitsMap?.values?.flatten()
        val ymad = adUnits?.find { it is YahooNativeAdUnit } as? YahooNativeAdUnit
        ymad?.let { list.add(it) }
        notifyItemRangeInserted(0, list.size)
    }

    /**
     * The setter compares the list's current ad row with the new ad's first unit that has no video
     * section. For example, if the ad row is at index 7 and the new value yields no such unit,
     * index 7 is removed. If neither exists, nothing changes.
     */
    var ad: YahooNativeAd? = null
        set(value) {
            val targetYmadIndex = list.indexOfFirst { it is YahooNativeAdUnit }
            val newYmad = value?.adUnitsMap
                ?.values
                ?.flatten()
                ?.find { nativeAd -> nativeAd is YahooNativeAdUnit && nativeAd.videoSection == null }
                as? YahooNativeAdUnit
            if (newYmad == null && targetYmadIndex >= 0) {
                // remove old Ymad from list if they are not binding anymore
                list.removeAt(targetYmadIndex)
                notifyItemRemoved(targetYmadIndex)
            } else if (newYmad != null && targetYmadIndex >= 0) {
                // replace Ymad
                list[targetYmadIndex] = newYmad
                notifyItemChanged(targetYmadIndex)
            } else if (newYmad != null && targetYmadIndex < 0) {
                // add Ymad to the end of the list
                list.add(newYmad)
                notifyItemInserted(list.size - 1)
            }

            // The value is stored only after the list is updated; later refreshes read it from
            // here.
            field = value
        }
}

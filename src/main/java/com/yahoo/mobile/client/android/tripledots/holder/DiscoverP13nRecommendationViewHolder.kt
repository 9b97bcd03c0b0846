/*
 * Shows a horizontal row of recommendation cards inside an outer list. The constructor wires the
 * inner RecyclerView to a horizontal LinearLayoutManager, the holder's own
 * DiscoverP13nRecommendationAdapter and a spacing decoration. bindTo hands the row's items to the
 * adapter. updateAddFriendButtonStatus later flips the friend flag of matching items in the
 * adapter's current list and redraws only those positions.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.DiscoverP13nRecommendationAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverP13nRecommendListBinding
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.ui.LinearItemDecoration
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem

class DiscoverP13nRecommendationViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_discover_p13n_recommend_list)) {

    private val binding = TdsDiscoverP13nRecommendListBinding.bind(itemView)
    /**
     * Kept for the holder's whole life, so each bindTo replaces the adapter's list rather than
     * creating a new adapter.
     */
    private val adapter = DiscoverP13nRecommendationAdapter()

    init {
        binding.tdsRvDiscoverP13nRecommend.apply {
            layoutManager = LinearLayoutManager(
                parent.context,
                RecyclerView.HORIZONTAL,
                false
            )
            adapter = this@DiscoverP13nRecommendationViewHolder.adapter
            // Uses tds_common_space_8 both between cards and as extra margin at the two ends of
            // the row.
            addItemDecoration(
                LinearItemDecoration(
                    context = binding.tdsRvDiscoverP13nRecommend.context,
                    dividerSizeRes = R.dimen.tds_common_space_8,
                    extraBoundaryMarginRes = R.dimen.tds_common_space_8,
                    orientation = RecyclerView.HORIZONTAL,
                )
            )
        }

        config {
            // Passes the inner list to the config helper's setNestedRecyclerViews.
            setNestedRecyclerViews(listOf(binding.tdsRvDiscoverP13nRecommend))
        }
    }

    fun bindTo(item: DiscoverItem.P13nRecommendation) {
        adapter.submitList(item.items)
    }

    fun updateAddFriendButtonStatus(friend: TDSBizConnectFriend?, isFriend: Boolean) {
        // A null friend leaves the row unchanged.
        friend ?: return
        // Every item whose entity id equals the friend's targetId is updated, so duplicates all
        // change. When nothing matches, the list is left untouched.
        adapter.currentList.forEachIndexed { index, item ->
            if (friend.targetId == item.entity.id) {
                // Changes the item object in place instead of submitting a new list, so
                // notifyItemChanged is needed for the card at that position to be redrawn.
                adapter.currentList[index].isFriend = isFriend
                adapter.notifyItemChanged(index)
            }
        }
    }
}

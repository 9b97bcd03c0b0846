package com.valsatec.android.podcast.follow.myfollow.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.valsatec.android.podcast.follow.R
import com.valsatec.android.podcast.follow.db.FollowState

/**
 * List adapter for followed items; item clicks and follow-button results are forwarded to the two
 * listeners with the adapter position and the item at that position.
 */
internal class MyFollowAdapter(
    val onItemClickListener: (context: Context, position: Int, item: MyFollowAdapterItem) -> Unit,
    val onFollowButtonClickedListener:
        (context: Context, position: Int,
         item: MyFollowAdapterItem, followState: FollowState,
         isUpdatedSuccess: Boolean) -> Unit,
) : ListAdapter<MyFollowAdapterItem, MyFollowItemViewHolder>(
    MyFollowAdapterItem.DIFF_CALLBACK
) {
    override fun onBindViewHolder(holder: MyFollowItemViewHolder, position: Int) =
        holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyFollowItemViewHolder {
        val itemView = LayoutInflater
            .from(parent.context).inflate(R.layout.pct_follow_item_myfollow, parent, false)

        // The holder reports only positions; onItemClick and FollowButtonClickAdapter look the
        // item up in the current list when a click arrives.
        return MyFollowItemViewHolder(itemView, ::onItemClick, FollowButtonClickAdapter(this))
    }

    override fun getItemCount(): Int = currentList.size

    private fun onItemClick(context: Context, position: Int) {
        // Position comes from the holder at click time; it can be outside the list the adapter
        // currently holds while a row is being removed or the list is being updated.
        if (position !in currentList.indices) return
        onItemClickListener.invoke(context, position, getItem(position))
    }
}

/*
 * Shows followed entries in a RecyclerView, inflating a row layout chosen by the caller and
 * turning each row's events into calls on five caller-supplied callbacks. When a new list is
 * submitted, ListAdapter diffs it with MyFollowAdapterItem.DIFF_CALLBACK, and onBindViewHolder
 * hands the item at a position to MyFollowItemViewHolder.bind. The view holder reports only a
 * context and a position. The wrappers built in onCreateViewHolder drop NO_POSITION events and
 * look the item up with getItem, so each callback gets the item from the current list.
 */
package com.yahoo.mobile.client.android.oldpilot.myfollow.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.follow.db.FollowState
import com.valsatec.android.podcast.follow.model.NotificationFrequency

class MyFollowAdapter(
    private val itemLayoutRes: Int,
    private val onItemClickListener: (context: Context, position: Int, item: MyFollowAdapterItem) -> Unit,
    private val onFollowButtonClickedListener: (
        context: Context,
        position: Int,
        item: MyFollowAdapterItem,
        latestState: FollowState,
        isUpdatedSuccess: Boolean
    ) -> Unit,
    private val onBellButtonClickedListener: (context: Context, position: Int, item: MyFollowAdapterItem) -> Unit,
    private val onNotificationFrequencySelectedListener: (
        context: Context, position: Int, item: MyFollowAdapterItem, notificationFrequency: NotificationFrequency
    ) -> Unit
) : ListAdapter<MyFollowAdapterItem, MyFollowItemViewHolder>(MyFollowAdapterItem.DIFF_CALLBACK) {
    
    override fun onBindViewHolder(holder: MyFollowItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyFollowItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(itemLayoutRes, parent, false)
        // These wrappers are made once per holder rather than per bind, so getItem runs when the
        // user taps. The item is therefore the one now at that index, not the one bound earlier. A
        // holder reports NO_POSITION once its row is removed or before layout catches up, and that
        // value is skipped because getItem would throw on it.
        val itemClickListener: (Context, Int) -> Unit = { context, index ->
            if (index != RecyclerView.NO_POSITION) {
                onItemClickListener.invoke(context, index, getItem(index))
            }
        }
        val onBellButtonClicked: (Context, Int) -> Unit = { context, index ->
            if (index != RecyclerView.NO_POSITION) {
                onBellButtonClickedListener.invoke(context, index, getItem(index))
            }
        }

        // The follow and frequency lambdas carry the extra state or frequency through unchanged,
        // adding only the looked-up item.
        return MyFollowItemViewHolder(
            view,
            itemClickListener,
            { context, index, latestState, isUpdatedSuccess ->
                if (index != RecyclerView.NO_POSITION) {
                    onFollowButtonClickedListener.invoke(
                        context,
                        index,
                        getItem(index),
                        latestState,
                        isUpdatedSuccess
                    )
                }
            },
            onBellButtonClicked,
            { context, index, notificationFrequency ->
                if (index != RecyclerView.NO_POSITION) {
                    onNotificationFrequencySelectedListener.invoke(
                        context,
                        index,
                        getItem(index),
                        notificationFrequency
                    )
                }
            },
        )
    }

    /**
     * Counts the rows of the list ListAdapter last applied, so it is zero until a list is
     * submitted.
     */
    override fun getItemCount(): Int = currentList.size

}

/*
 * Shows belt cards in a ListAdapter that diffs by card key and reports item taps to an event
 * listener. The item's viewType is passed to the container holder factory, and binding hands the
 * whole card to that holder.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.BeltItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2.BeltSimpleContainerViewHolder

class BeltListAdapter(
    private val listener: BeltItemViewHolder.EventListener
) : ListAdapter<BeltCard, RecyclerView.ViewHolder>(diffCallback) {

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Passes an empty payload list to the three-argument overload, which ignores payloads, so
        // both paths bind the full card.
        onBindViewHolder(holder, position, ArrayList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = BeltSimpleContainerViewHolder.create(parent, viewType)
        viewHolder.itemView.setOnClickListener {
            // The position can be NO_POSITION while the adapter is updating, for example right
            // after the item was removed, and getItem would then fail.
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            listener.onBeltCardClick(getItem(viewHolder.adapterPosition), viewHolder.adapterPosition)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only BeltSimpleContainerViewHolder is bound; a holder of any other type is left as it
        // is.
        when (holder) {
            is BeltSimpleContainerViewHolder<*> -> holder.bindView(getItem(position))
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<BeltCard>() {
            // Cards count as the same item when their keys match, and equals then decides whether
            // the row must be rebound.
            override fun areItemsTheSame(oldItem: BeltCard, newItem: BeltCard): Boolean {
                return oldItem.cardKey == newItem.cardKey
            }

            override fun areContentsTheSame(oldItem: BeltCard, newItem: BeltCard): Boolean {
                return oldItem == newItem
            }
        }
    }

}

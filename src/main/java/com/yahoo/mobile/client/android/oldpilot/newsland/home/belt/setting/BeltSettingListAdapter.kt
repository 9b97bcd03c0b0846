/*
 * Lists belt cards for one of the two setting lists, chosen by isDisplayList at construction, with
 * a BeltSettingContainerViewHolder for every row. Before each bind it copies isDisplayList and
 * isEditing into the holder, so switching editing rebinds every row. Drag reordering goes through
 * onItemMoved, which submits a new list that DiffUtil matches by cardKey.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.setting

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class BeltSettingListAdapter(
    val isDisplayList: Boolean,
    val listener: BeltSettingContainerViewHolder.EventListener? = null
) : ListAdapter<BeltCard, RecyclerView.ViewHolder>(diffCallback) {

    var isEditing: Boolean = false
        set(value) {
            field = value
            // A full rebind is needed because the cards themselves are unchanged, so a diff would
            // not refresh the holders' editing state.
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int) = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BeltSettingContainerViewHolder.create(parent, viewType, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, arrayListOf())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        (holder as? BeltSettingContainerViewHolder<*>)?.apply {
            isInDisplayList = this@BeltSettingListAdapter.isDisplayList
            isEditing = this@BeltSettingListAdapter.isEditing

            bindView(getItem(position))
        }
    }

    /**
     * A drop onto a pinned card is moved to just below the last pinned card, keeping pinned cards
     * first. Example: [P1, P2, A, B] moving 3 to 0 removes B, finds P2 at 1 and inserts at 2,
     * giving [P1, P2, B, A].
     */
    fun onItemMoved(fromPosition: Int, toPosition: Int) {
        if (fromPosition == toPosition) {
            return
        }

        val targetItem = currentList.getOrNull(toPosition)
        val newList = currentList.toMutableList()
        val originalItem = newList.removeAt(fromPosition)

        // If we are moving the item to a pinned area, must place it downwards from
        // the last pinned card.
        if (targetItem?.isPinned == true) {
            val lastPinnedItemPosition = newList.indexOfLast { it.isPinned }
            if (lastPinnedItemPosition >= 0) {
                newList.add(lastPinnedItemPosition + 1, originalItem)
            }
        } else {
            newList.add(toPosition, originalItem)
        }
        submitList(newList)
    }

    companion object {
        /**
         * Rows are the same card when cardKey matches and unchanged when the cards are equal.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<BeltCard>() {
            override fun areItemsTheSame(oldItem: BeltCard, newItem: BeltCard): Boolean {
                return oldItem.cardKey == newItem.cardKey
            }

            override fun areContentsTheSame(oldItem: BeltCard, newItem: BeltCard): Boolean {
                return oldItem == newItem
            }
        }
    }
}

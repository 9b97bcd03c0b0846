/*
 * Displays a list of BeltCard items in a RecyclerView, using TitleViewHolder for title cards and
 * LifeToolsContainerViewHolder for all other cards. The adapter holds the editing flag and the
 * dragged card key and passes them into each holder on every bind. Changing either value rebinds
 * every row through the payload path. Rows are matched by cardKey, and vibrateItem rebinds one row
 * with a force-vibrate payload.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import android.os.Bundle
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.LifeToolsContainerViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.TitleViewHolder

@StabilityInferred(parameters = 0)
class LifeToolsListAdapter(
    val listener: EventListener,
) : ListAdapter<BeltCard, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Read on every bind. Setting it rebinds each row through the payload overload, so existing
     * holders pick up the new flag without being recreated.
     */
    var isEditing: Boolean = false
        set(value) {
            field = value
            // Rebind all items with an empty payload
            notifyItemRangeChanged(0, itemCount, Bundle())
        }

    /**
     * Key of the card currently being dragged, or null when none is. Only container holders
     * receive it.
     */
    var isDraggingItem: BeltCard.CardKey? = null
        set(value) {
            field = value
            // Rebind all items with an empty payload
            notifyItemRangeChanged(0, itemCount, Bundle())
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A full bind takes the same path as a payload bind, with an empty payload list.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        val item = getItem(position)
        // Title rows get only the editing flag. The safe casts skip binding entirely if the holder
        // type does not match the item.
        if (item is BeltCard.Title) {
            (holder as? TitleViewHolder)?.let {
                it.isEditing = isEditing
                it.bindView(item)
            }
        } else {
            (holder as? LifeToolsContainerViewHolder)?.let {
                it.setEditing(isEditing)
                it.setDraggingItem(isDraggingItem)
                it.bindView(getItem(position), payloads)
            }
        }
    }

    /**
     * The card's view type is mapped back to a class in onCreateViewHolder to choose the holder.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val clazz = BeltCard.getClazzFromViewType(viewType)
        return if (clazz == BeltCard.Title::class.java) {
            return TitleViewHolder.create(parent, listener)
        } else {
            LifeToolsContainerViewHolder.create(parent, viewType, listener)
        }
    }

    companion object {
        private val diffCallback =
            object : DiffUtil.ItemCallback<BeltCard>() {
                override fun areContentsTheSame(oldItem: BeltCard, newItem: BeltCard): Boolean {
                    // A dirty new item always counts as changed, so it is rebound even when it
                    // equals the old one.
                    return !newItem.isDirty &&
                        oldItem == newItem &&
                        // Pinned state is compared explicitly
                        oldItem.isPinned == newItem.isPinned
                }

                override fun areItemsTheSame(oldItem: BeltCard, newItem: BeltCard): Boolean {
                    // Identity is the card key, so a card keeps its row when it moves.
                    return oldItem.cardKey == newItem.cardKey
                }
            }
    }

    fun vibrateItem(position: Int) {
        // Positions outside the list are ignored. For example, with 5 items, position 5 does
        // nothing.
        if (position in 0..<itemCount) {
            notifyItemChanged(position, bundleOf("key_force_vibrate" to true))
        }
    }

    interface EventListener :
        TitleViewHolder.EventListener, LifeToolsContainerViewHolder.EventListener
}

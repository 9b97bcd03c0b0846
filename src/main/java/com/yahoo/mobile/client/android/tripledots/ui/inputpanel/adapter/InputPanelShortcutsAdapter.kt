/*
 * Shows each TDSShortcut as a chip whose text is the shortcut's name, and passes chip clicks to an
 * optional EventListener. Each view holder reports only its adapter position, and the adapter
 * turns that position back into an item.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSShortcut

internal class InputPanelShortcutsAdapter(
    val listener: EventListener?
) : ListAdapter<TDSShortcut, InputPanelShortcutsAdapter.ShortcutViewHolder>(diffCallBack) {

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        holder.bindTo(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        return ShortcutViewHolder(parent) { position ->
            if (position >= 0 && position < currentList.size) {
                listener?.onShortcutClicked(getItem(position))
            }
        }
    }

    interface EventListener {
        fun onShortcutClicked(shortcut: TDSShortcut)
    }

    companion object {
        /**
         * Both checks use equality, so a shortcut whose fields change is diffed as a removal plus
         * an insertion rather than an in-place update.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<TDSShortcut>() {
            override fun areItemsTheSame(oldItem: TDSShortcut, newItem: TDSShortcut): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: TDSShortcut, newItem: TDSShortcut): Boolean {
                return oldItem == newItem
            }

        }
    }

    class ShortcutViewHolder(parent: ViewGroup, onClickListener: (Int) -> Unit) : RecyclerView.ViewHolder(
        parent.inflateItemView(R.layout.tds_listitem_panel_shortcut)
    ) {
        /**
         * The root of tds_listitem_panel_shortcut must be a Chip, or this cast throws when the
         * holder is created.
         */
        private val chip: Chip = itemView as Chip

        init {
            itemView.setOnClickListener { onClickListener.invoke(absoluteAdapterPosition) }
        }

        fun bindTo(shortcut: TDSShortcut) {
            chip.text = shortcut.name
        }
    }
}

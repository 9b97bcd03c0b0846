/*
 * Lists promise wording items in a RecyclerView via ListAdapter, creating an
 * MCSPromiseWordingViewHolder for each row and binding the item at that position to it. Its differ
 * compares items only by equality, so any change to an item is treated as replacing it.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.mcs.holder.MCSPromiseWordingViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.MCSPromiseWordingUiModel

/**
 * [MCSPromiseWordingAdapter] is the list adapter for [MCSPromiseWordingViewHolder].
 */
class MCSPromiseWordingAdapter : ListAdapter<MCSPromiseWordingUiModel, RecyclerView.ViewHolder>(differ) {

    /**
     * getItemViewType is not overridden here, so every row gets this one holder type and viewType
     * goes unused.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MCSPromiseWordingViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val wordingItem = getItem(position)
        // A holder of any other type is left unbound.
        if (holder is MCSPromiseWordingViewHolder) {
            holder.bind(wordingItem)
        }
    }

    companion object {
        private val differ = object : DiffUtil.ItemCallback<MCSPromiseWordingUiModel>() {

            override fun areItemsTheSame(
                oldItem: MCSPromiseWordingUiModel,
                newItem: MCSPromiseWordingUiModel
            ): Boolean {
                // Identity is full equality, so an edited item is diffed as one removal plus one
                // insertion rather than as an in-place change.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: MCSPromiseWordingUiModel,
                newItem: MCSPromiseWordingUiModel
            ): Boolean {
                // This is reached only for pairs that already passed the equality check above, so
                // it always returns true.
                return oldItem == newItem
            }
        }
    }
}

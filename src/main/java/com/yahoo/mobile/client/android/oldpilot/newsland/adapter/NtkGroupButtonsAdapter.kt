/*
 * Shows a list of NTK groups as buttons in a RecyclerView, and ListAdapter diffs each submitted
 * list through ntkGroupDiffCallback. Every view holder comes from NtkGroupButtonViewHolder.create
 * and shares the one listener, which may be null.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.HomeTabSuperNtkViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.NtkGroupButtonViewHolder
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkGroup

/**
 * Groups are the same button when their ids match; a changed name, item list or selection redraws
 * it.
 */
private val ntkGroupDiffCallback = object : DiffUtil.ItemCallback<NtkGroup>() {
    override fun areItemsTheSame(oldItem: NtkGroup, newItem: NtkGroup): Boolean =
        oldItem.groupId == newItem.groupId

    // Content equality relies on NtkGroup's equals, so only the fields that equals compares can
    // trigger a redraw.
    override fun areContentsTheSame(oldItem: NtkGroup, newItem: NtkGroup): Boolean = oldItem == newItem
}

/**
 * Adapter for displaying NTK group buttons
 */
internal class NtkGroupButtonsAdapter(
    val listener: HomeTabSuperNtkViewHolder.NtkGroupButtonListener? = null
) : ListAdapter<NtkGroup, RecyclerView.ViewHolder>(ntkGroupDiffCallback) {

    /**
     * viewType is ignored because every position gets the same kind of holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        NtkGroupButtonViewHolder.create(parent, listener)

    /**
     * Because of the safe cast, a holder of any other type would be left unbound rather than
     * throwing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? NtkGroupButtonViewHolder)?.bind(getItem(position))
    }
}

/*
 * Wraps another adapter, set through setAdapter, and places exactly one header row above its items
 * showing the hint text, with no footer rows.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.headerfooter.AbstractHeaderFooterWrapperAdapter
import com.yahoo.mobile.client.android.home.R

class HeaderAdapter(
    private val hint: String
) : AbstractHeaderFooterWrapperAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {

    /**
     * The header layout's root must be a TextView, because binding casts itemView to one.
     */
    override fun onBindHeaderItemViewHolder(holder: RecyclerView.ViewHolder, localPosition: Int) {
        (holder.itemView as TextView).text = hint
    }

    override fun onBindFooterItemViewHolder(holder: RecyclerView.ViewHolder, localPosition: Int) = Unit

    override fun onCreateHeaderItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(
            R.layout.view_everyday_setting_hint,
            parent,
            false
        )
        return object: RecyclerView.ViewHolder(root) {}
    }

    /**
     * getFooterItemCount returns 0, so no footer holder is ever bound; a bare View is enough here.
     */
    override fun onCreateFooterItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = View(parent.context)
        return object: RecyclerView.ViewHolder(root) {}
    }

    override fun getHeaderItemCount() = 1

    override fun getFooterItemCount() = 0
}

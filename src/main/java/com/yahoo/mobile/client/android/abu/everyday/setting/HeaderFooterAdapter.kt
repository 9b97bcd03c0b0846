/*
 * Wraps another adapter and adds at most one header row showing the description and one footer row
 * showing the footer text. A row appears only when its string is non-empty. Both rows are plain
 * ViewHolders whose root view is a TextView, and bind sets its text.
 */
package com.yahoo.mobile.client.android.abu.everyday.setting

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.headerfooter.AbstractHeaderFooterWrapperAdapter
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.abu.everyday.R

class HeaderFooterAdapter(private val desc: String? = null, private val footer: String? = null) :
    AbstractHeaderFooterWrapperAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {

    /**
     * For example, a desc of null or "" gives 0 header rows, and "Hint" gives 1. The footer count
     * follows the same rule.
     */
    override fun getHeaderItemCount() = if (desc.isNullOrEmpty()) 0 else 1

    override fun getFooterItemCount() = if (footer.isNullOrEmpty()) 0 else 1

    override fun onCreateHeaderItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Binding casts the root view to TextView, so this layout's root must be a TextView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_everyday_setting_hint, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onCreateFooterItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val footer = TextView(parent.context)
        footer.textSize = 14f
        footer.setTextColor(color(R.color.common_text_secondary_color))
        footer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only the left, top and right padding are set. The bottom padding keeps the TextView's
        // default.
        footer.setPadding(20.dpInt, 16.dpInt, 20.dpInt, footer.paddingBottom)
        return object : RecyclerView.ViewHolder(footer) {}
    }

    override fun onBindHeaderItemViewHolder(holder: RecyclerView.ViewHolder, localPosition: Int) {
        (holder.itemView as TextView).text = desc
    }

    override fun onBindFooterItemViewHolder(holder: RecyclerView.ViewHolder, localPosition: Int) {
        (holder.itemView as TextView).text = footer
    }
}

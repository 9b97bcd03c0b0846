package com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenuItem

/**
 * A row of the YMenu list that shows one kind of [YMenuItem]; the adapter binds every row through
 * [bindView], which records whether the list is expanded before [bind] runs.
 */
abstract class BaseItemViewHolder<T : YMenuItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var expanded = false

    /**
     * Whether the list was expanded at the last bind.
     */
    fun isExpanded(): Boolean = expanded

    @Suppress("UNCHECKED_CAST")
    fun bindView(item: YMenuItem, isExpanded: Boolean, listener: YMenuPopupAdapter.ClickListener) {
        expanded = isExpanded
        bind(item as T, listener)
    }

    abstract fun bind(item: T, listener: YMenuPopupAdapter.ClickListener)
}

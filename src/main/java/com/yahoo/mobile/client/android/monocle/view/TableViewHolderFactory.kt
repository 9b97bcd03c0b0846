/*
 * Maps data items to view types, exposes fixed types for header titles, row titles and sections,
 * and creates and binds TableViewHolder instances. The sticky header helper uses the section type
 * together with both create and bind.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup

public abstract class TableViewHolderFactory {

    public abstract fun getItemViewType(data: Any): Int

    public abstract fun getHeaderTitleViewType(): Int

    public abstract fun getRowTitleViewType(): Int

    public abstract fun getSectionViewType(): Int

    public abstract fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TableViewHolder

    public abstract fun bindViewHolder(holder: TableViewHolder, position: Int, data: Any)

    // Payloads are ignored by default; binds the full item.
    public open fun bindViewHolder(holder: TableViewHolder, position: Int, data: Any, payloads: List<Any?>) {
        bindViewHolder(holder, position, data)
    }
}

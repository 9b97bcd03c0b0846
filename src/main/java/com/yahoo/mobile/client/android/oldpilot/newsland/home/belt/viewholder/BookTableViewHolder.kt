/*
 * Inflates the book-table belt card and exposes its icon. bindView does nothing, so the card shows
 * only what its layout defines, whatever BookTable item is passed.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class BookTableViewHolder(val itemView: View) : BeltContentViewHolder<BeltCard.BookTable> {

    override fun bindView(item: BeltCard.BookTable) {}

    /**
     * The icon is looked up by id on every call rather than cached in a field.
     */
    override fun getIconView(): View = itemView.findViewById(R.id.newsland_belt_book_table_icon)

    companion object {
        fun createIn(parent: ViewGroup, addViewOperation: (View) -> Unit = { parent.addView(it) }): BookTableViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_newsland_belt_book_table, parent, false)
                .also(addViewOperation)

            return BookTableViewHolder(view)
        }
    }
}

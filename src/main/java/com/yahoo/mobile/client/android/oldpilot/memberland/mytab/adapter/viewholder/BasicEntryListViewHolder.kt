/*
 * Shows up to seven basic entries as icon-and-title tiles in one list row, plus a more button when
 * the list is longer. Click listeners are set once in init and read the most recently bound data
 * when a click happens. Because of that, bind only has to store the data and refresh each tile's
 * visibility, icon and title.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MemberBasicEntry
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabBasicEntryList

class BasicEntryListViewHolder(
    itemView: View,
    private val listener: BasicEntryClickListener
) : RecyclerView.ViewHolder(itemView) {

    interface BasicEntryClickListener {
        fun onBasicEntryClicked(context: Context, index: Int, entry: MemberBasicEntry)
        fun onBasicEntryFolderClicked(context: Context)
        fun onBasicEntryShown(view: View, entry: MemberBasicEntry)
    }

    private var data: MyTabBasicEntryList? = null
    /**
     * The tile order is fixed, and a tile's position in this list is the index of the entry it
     * shows in data.list.
     */
    private val entryViewList = listOf(
        itemView.findViewById<DrawableTextView>(R.id.mytab_basic_entries_item00),
        itemView.findViewById<DrawableTextView>(R.id.mytab_basic_entries_item01),
        itemView.findViewById<DrawableTextView>(R.id.mytab_basic_entries_item02),
        itemView.findViewById<DrawableTextView>(R.id.mytab_basic_entries_item03),
        itemView.findViewById<DrawableTextView>(R.id.mytab_basic_entries_item10),
        itemView.findViewById<DrawableTextView>(R.id.mytab_basic_entries_item11),
        itemView.findViewById<DrawableTextView>(R.id.mytab_basic_entries_item12)
    )

    init {
        itemView.findViewById<View>(R.id.mytab_basic_entries_item_more).setOnClickListener {
            listener.onBasicEntryFolderClicked(itemView.context)
        }

        entryViewList.forEachIndexed { i, view ->
            view.setOnClickListener {
                // Looks up the entry at click time, so a tap before any bind, or on a tile past
                // the end of the list, does nothing.
                data?.list?.getOrNull(i)?.let { item -> listener.onBasicEntryClicked(it.context, i, item) }
            }
        }
    }

    fun bind(data: MyTabBasicEntryList) {
        this.data = data

        // For example, with 4 entries tiles 0 to 3 are shown and tiles 4 to 6 are hidden.
        entryViewList.forEachIndexed { i, view ->
            if (i < data.list.size) {
                view.visibility = View.VISIBLE

                val item = data.list[i]

                view.setDrawableTop(item.icon)
                view.setText(item.title)
            } else {
                view.visibility = View.GONE
            }
        }

        // Shown only when there are more entries than the seven tiles, for example 8 entries. With
        // exactly 7 entries the button stays hidden.
        itemView.findViewById<View>(R.id.mytab_basic_entries_item_more).visibility =
            if (data.list.size > entryViewList.size) View.VISIBLE else View.GONE
    }
}

package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.currencysetting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.everyday.R

/**
 * Lists the currencies that are not enabled; tapping the plus icon on a row asks the listener
 * whether it may leave this list.
 */
class DisabledAdapter(
    private val disabledList: MutableList<String>,
    private val listener: DisabledListListener
) : RecyclerView.Adapter<CurrencyItemVH>() {

    /**
     * The currency code comes from the tag set in bind. The list changes before the listener is
     * told, so the listener sees the updated rows.
     */
    private val modifyIconClickListener: (View) -> Unit = {
        val add = it.tag as String
        if (listener.onCheckCanRemoveDisabledListItem(add, disabledList.size)) {
            // remove takes out only the first equal entry, so duplicate codes drop one at a time.
            disabledList.remove(add)
            notifyDataSetChanged()
            listener.onDisabledListItemRemoved(add)
        }
    }

    fun append(item: String) {
        disabledList.add(item)
        notifyDataSetChanged()
    }

    override fun getItemCount() = disabledList.size

    override fun onBindViewHolder(holder: CurrencyItemVH, position: Int) {
        holder.bind(disabledList[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CurrencyItemVH {
        return CurrencyItemVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_everyday_currency_setting_item, parent, false),
            com.yahoo.mobile.client.android.abu.everyday.R.drawable.ic_plus_fill_transparent,
            modifyIconClickListener,
            com.yahoo.mobile.client.android.abu.everyday.R.color.common_icon_highlight_color
        )
    }

    interface DisabledListListener {
        /**
         * called to check if the item can be removed from the disabled list
         * [countBeforeRemove] indicates how many items are in the disabled list now
         * Return true if the item can be removed
         * Return false to do nothing
         */
        fun onCheckCanRemoveDisabledListItem(removedItem: String, countBeforeRemove: Int): Boolean

        /**
         * called when the item is removed from disabled list and the UI is updated
         */
        fun onDisabledListItemRemoved(removedItem: String)
    }
}

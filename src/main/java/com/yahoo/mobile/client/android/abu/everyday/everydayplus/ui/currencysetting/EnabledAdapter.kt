package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.currencysetting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.yahoo.mobile.client.android.abu.everyday.R

/**
 * Lists the enabled currencies; drag to reorder, delete icon to remove after the listener agrees.
 */
class EnabledAdapter(
    val enabledList: MutableList<String>,
    private val listener: EnabledListListener
) :
    RecyclerView.Adapter<CurrencyItemVH>(),
    DraggableItemAdapter<CurrencyItemVH> {

    private val modifyIconClickListener: (View) -> Unit = {
        val removed = it.tag as String
        if (listener.onCheckCanRemoveEnabledListItem(removed, enabledList.size)) {
            // As in the disabled list, the rows are refreshed before the listener is told of the
            // removal.
            enabledList.remove(removed)
            notifyDataSetChanged()
            listener.onEnabledListItemRemoved(removed)
        }
    }

    init {
        setHasStableIds(true)
    }

    fun append(item: String) {
        enabledList.add(item)
        notifyDataSetChanged()
    }

    override fun getItemCount() = enabledList.size

    override fun getItemId(position: Int): Long {
        // Ids come from object identity, not string content, so they stay stable only while the
        // same String instances remain in the list; equal codes held as separate objects get
        // different ids.
        return System.identityHashCode(enabledList[position]).toLong()
    }

    override fun onBindViewHolder(holder: CurrencyItemVH, position: Int) {
        // show drag handle only if the enabled list contain more than 1 item
        holder.bind(enabledList[position], enable = itemCount > 1, shouldShowDragHandle = itemCount > 1)
    }

    override fun onCheckCanStartDrag(holder: CurrencyItemVH, position: Int, x: Int, y: Int): Boolean {
        return holder.onCheckCanStartDrag(x, y)
    }

    override fun onGetItemDraggableRange(holder: CurrencyItemVH, position: Int): ItemDraggableRange? {
        // Null means no range limit, so any row may be dragged anywhere.
        return null
    }

    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyItemVH {
        return CurrencyItemVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_everyday_currency_setting_item, parent, false),
            R.drawable.ic_delete_fill_transparent,
            modifyIconClickListener,
            R.color.common_icon_secondary_color
        )
    }

    override fun onItemDragStarted(position: Int) {
        // Rebinds every row when a drag starts and again when it finishes, keeping handle and icon
        // state current.
        notifyDataSetChanged()
    }

    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        // Reorders the list the moment the item is moved, so after each step the listener gets the
        // live list, already in its new order.
        enabledList.removeAt(fromPosition).let { removedItem ->
            enabledList.add(toPosition, removedItem)
            listener.onEnabledListOrderChanged(enabledList)
        }
    }

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
        notifyDataSetChanged()
    }

    interface EnabledListListener {
        /**
         * called to check if the item can be removed from the enabled list
         * [countBeforeRemove] indicates how many items are in the enabled list now
         * Return true if the item can be removed
         * Return false to do nothing
         */
        fun onCheckCanRemoveEnabledListItem(item: String, countBeforeRemove: Int): Boolean

        /**
         * called when the item is removed from enabled list and the UI is updated
         */
        fun onEnabledListItemRemoved(removedItem: String)

        /**
         * called when the enabled list order is changed by drag-n-drop.
         */
        fun onEnabledListOrderChanged(enabledList: List<String>)
    }
}

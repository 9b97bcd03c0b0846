/*
 * loadSetting reads the saved order, or the default one, into a mutable list that OrderAdapter
 * owns. The RecyclerView gets the drag manager's wrapped adapter, so drags reach OrderAdapter's
 * callbacks. onMoveItem reorders the list and passes a copy to saveSetting, which writes the JSON
 * and redraws both widgets.
 */
package com.yahoo.mobile.client.android.oldpilot.search.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.search.SearchPreference
import com.yahoo.mobile.client.android.oldpilot.search.widget.setting.OrderItemVH
import com.yahoo.mobile.client.android.oldpilot.search.widget.setting.SearchWidgetSettingItem

/**
 * Lets the user reorder the nearby shortcuts of the search widgets by dragging a row by its
 * handle. The order is saved as JSON under [SearchWidgetUtil.KEY] (what the 5x2 and 5x3 widgets
 * read) after every move, and the widgets are redrawn; the activity always finishes with
 * RESULT_OK.
 */
class SearchWidgetSettingActivity : AppCompatActivity() {

    /**
     * Callers start the activity with this intent.
     */
    companion object {
        @JvmStatic
        fun getIntent(context: Context): Intent = Intent(context, SearchWidgetSettingActivity::class.java)
    }

    /**
     * The manager holds the wrapped adapter and the touch handling; onDestroy releases it.
     */
    private val dragDropManager = RecyclerViewDragDropManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.search_widget_nearby_settings_title)

        val recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@SearchWidgetSettingActivity)
        }
        val adapter = OrderAdapter(loadSetting(this)) { saveSetting(it) }
        // The RecyclerView must hold the wrapped adapter rather than OrderAdapter itself, or the
        // manager could not move rows.
        recyclerView.adapter = dragDropManager.createWrappedAdapter(adapter)
        dragDropManager.attachRecyclerView(recyclerView)
        setContentView(recyclerView)
        // The result is set before any change, so leaving without a move still returns RESULT_OK.
        setResult(Activity.RESULT_OK)
    }

    override fun onDestroy() {
        dragDropManager.release()
        super.onDestroy()
    }

    /**
     * A stored JSON null also makes Gson return null, and the elvis then falls back to the default
     * order.
     */
    private fun loadSetting(context: Context): MutableList<SearchWidgetSettingItem> {
        val saved = SearchPreference.getKeyString(context, SearchWidgetUtil.KEY)
        // An empty value means the user never reordered, so the default order is shown.
        if (saved.isEmpty()) {
            return SearchWidgetUtil.getDefaultWidgetSetting(context)
        }
        val type = object : TypeToken<List<SearchWidgetSettingItem>>() {}.type
        return Gson().fromJson<List<SearchWidgetSettingItem>>(saved, type)?.toMutableList()
            ?: SearchWidgetUtil.getDefaultWidgetSetting(context)
    }

    private fun saveSetting(items: List<SearchWidgetSettingItem>) {
        SearchPreference.setKeyString(this, SearchWidgetUtil.KEY, Gson().toJson(items))
        SearchApp5x2Widget.updateSearchWidget(this)
        SearchApp5x3Widget.updateSearchWidget(this)
    }

    private class OrderAdapter(
        private val items: MutableList<SearchWidgetSettingItem>,
        private val onOrderChanged: (List<SearchWidgetSettingItem>) -> Unit
    ) : RecyclerView.Adapter<OrderItemVH>(), DraggableItemAdapter<OrderItemVH> {

        init {
            // The drag and drop manager tracks rows by their ids.
            setHasStableIds(true)
        }

        /**
         * The ids come from name hashes, so each row needs a distinct name to keep its id unique
         * while dragging.
         */
        override fun getItemId(position: Int): Long = items[position].name.hashCode().toLong()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderItemVH =
            OrderItemVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.browser_view_search_widget_setting_item, parent, false)
            )

        override fun onBindViewHolder(holder: OrderItemVH, position: Int) {
            val item = items[position]
            holder.bind(item.name, item.label)
        }

        /**
         * Whether a drag may start is left to the holder, which checks the touch point against the
         * row's handle.
         */
        override fun onCheckCanStartDrag(holder: OrderItemVH, position: Int, x: Int, y: Int): Boolean =
            holder.onCheckCanStartDrag(x, y)

        /**
         * Returning no range lets any row be dragged to any position.
         */
        override fun onGetItemDraggableRange(holder: OrderItemVH, position: Int): ItemDraggableRange? = null

        override fun onMoveItem(fromPosition: Int, toPosition: Int) {
            if (fromPosition == toPosition) return
            // removeAt returns the row being moved, and add puts it back at the target. For
            // example, moving 0 to 2 in [A, B, C] gives [B, C] and then [B, C, A].
            items.add(toPosition, items.removeAt(fromPosition))
            // A copy is passed so that the saved list does not change with later moves.
            onOrderChanged(items.toList())
        }

        override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean = true

        override fun onItemDragStarted(position: Int) {
            // Every row is redrawn when a drag starts and again when it ends, so each one shows
            // the current drag state.
            notifyDataSetChanged()
        }

        override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
            notifyDataSetChanged()
        }
    }
}

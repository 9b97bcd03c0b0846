/*
 * Binds a shortcut module to a nested RecyclerView that shows its shortcuts as a five-column
 * vertical grid when isExpanded() is true, and as a one-row horizontal strip otherwise. A list
 * that differs from the last one bound (by equality) is submitted to a ShortcutAdapter, which is
 * created on first need. An equal list is not resubmitted and replays the layout animation
 * instead.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.toUserDefinedList
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenuItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutMetaObject
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.ShortcutAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.applyUserDefinedDecoration

/**
 * This viewHolder is used to display module for Shortcuts.
 */
class ShortcutModuleViewHolder(itemView: View) :
    BaseItemViewHolder<YMenuItem.ShortcutModule>(itemView) {
    private var dataList: List<ShortcutMetaObject>? = null
    private var shortcutAdapter: ShortcutAdapter? = null
    private val recyclerView: RecyclerView

    init {
        recyclerView = itemView.findViewById(R.id.recyclerView)
        recyclerView.applyUserDefinedDecoration().layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams
                .WRAP_CONTENT
        )
    }

    // The layout animation runs only when the shortcut list is unchanged.
    @SuppressLint("NotifyDataSetChanged")
    override fun bind(item: YMenuItem.ShortcutModule, listener: YMenuPopupAdapter.ClickListener) {
        val shortcutList = item.shortcutList
        // Compares list contents, not identity. On the first bind dataList is null, so any
        // non-null list is treated as changed and is not animated.
        val needAnimation = dataList == shortcutList
        if (dataList != shortcutList) {
            dataList = shortcutList
            if (shortcutAdapter == null) {
                // The adapter is built only once per holder, so it keeps the listener from this
                // first bind. Listeners passed to later binds are not given to it.
                shortcutAdapter = ShortcutAdapter(listener)
                recyclerView.adapter = shortcutAdapter
            }
            // Submits the item converted by toUserDefinedList(), not shortcutList itself.
            shortcutAdapter?.submitList(item.toUserDefinedList())
        }

        (recyclerView.layoutManager as? GridLayoutManager)?.let {
            // Runs on every bind, even for an unchanged list, so an expand or collapse still
            // updates the grid. The safe cast skips this when the layout manager is not a
            // GridLayoutManager.
            if (isExpanded()) {
                it.spanCount = 5
                it.orientation = GridLayoutManager.VERTICAL
            } else {
                it.spanCount = 1
                it.orientation = GridLayoutManager.HORIZONTAL
            }
        }
        shortcutAdapter?.isExpanded = isExpanded()

        if (needAnimation) {
            recyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(
                itemView.context,
                R.anim.ymenu_popup_shortcut_layout_animation
            )
            recyclerView.scheduleLayoutAnimation()
        }
    }

    companion object {
        fun create(parent: ViewGroup): ShortcutModuleViewHolder {
            return ShortcutModuleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.common_view_only_recyclerview, parent, false)
            )
        }
    }
}

/*
 * Shows extra shortcut categories in a RecyclerView backed by one ShortcutAdapter that the holder
 * creates once and keeps. init attaches the adapter through the default decoration and sets fixed
 * top and bottom padding. bind compares the module's category list with the cached one and, only
 * when they differ, updates the adapter's click listener and submits the converted list.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.toDefaultList
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenuItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutCategory
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.ShortcutAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.applyDefaultDecoration

@StabilityInferred(parameters = 0)
class MoreShortcutModuleViewHolder(itemView: View) :
    BaseItemViewHolder<YMenuItem.MoreShortcutModule>(itemView) {

    companion object {
        /**
         * Computed once, when the companion is first initialised.
         */
        val SHADOW_SAFE_PADDING = getDpInt(8)

        fun create(parent: ViewGroup): MoreShortcutModuleViewHolder = MoreShortcutModuleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ymenu_popup_more_shortcut_module, parent, false)
        )
    }

    /**
     * Starts null, so the first bind always submits.
     */
    private var dataList: List<ShortcutCategory>? = null

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.ymenu_popup_more_shortcut_module_recyclerView)
    private var shortcutAdapter: ShortcutAdapter = ShortcutAdapter(null)

    override fun bind(item: YMenuItem.MoreShortcutModule, listener: YMenuPopupAdapter.ClickListener) {
        if (item.categoryList != dataList) {
            dataList = item.categoryList
            // The listener is replaced only together with a new list, so a bind with an equal list
            // keeps the earlier listener.
            shortcutAdapter.clickListener = listener
            // The whole module is converted, not just categoryList, though only categoryList
            // decides whether to resubmit.
            shortcutAdapter.submitList(item.toDefaultList())
        }
    }

    init {
        recyclerView.applyDefaultDecoration(shortcutAdapter)
        // Keeps the layout's horizontal padding, sets 20dp on top and the 8dp shadow padding at
        // the bottom.
        itemView.setPadding(
            itemView.paddingLeft,
            getDpInt(20),
            itemView.paddingRight,
            SHADOW_SAFE_PADDING
        )
    }
}

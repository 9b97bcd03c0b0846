/*
 * Shows the shortcut module as a list driven by one ShortcutAdapter per holder. init pads the list
 * and the row, clears the row background and attaches the adapter through applyDefaultDecoration.
 * bind pushes new data only when bcList differs from the last list bound. It sets the click
 * listener before submitting the list converted by toOfficialList.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenuItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.toOfficialList
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.BcConfig
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.ShortcutAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.applyDefaultDecoration

class BCModuleViewHolder(itemView: View) : BaseItemViewHolder<YMenuItem.BCModule>(itemView) {

    companion object {
        /**
         * Computed once in the companion and shared by every holder as the row's bottom padding.
         */
        val SHADOW_SAFE_PADDING = getDpInt(8)

        fun create(parent: ViewGroup): BCModuleViewHolder {
            return BCModuleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_ymenu_popup_more_shortcut_module, parent, false)
            )
        }
    }

    private val recyclerView =
        itemView.findViewById<RecyclerView>(R.id.ymenu_popup_more_shortcut_module_recyclerView)

    private var dataList: List<BcConfig>? = null
    /**
     * Created with no data so it can be attached in init before the first bind supplies a list.
     */
    private var bcAdapter = ShortcutAdapter(null)

    init {
        // Start with a top padding
        recyclerView.updatePadding(
            top = getDpInt(8)
        )
        itemView.background = null
        itemView.updatePadding(
            bottom = SHADOW_SAFE_PADDING
        )
        recyclerView.applyDefaultDecoration(bcAdapter)
    }

    override fun bind(item: YMenuItem.BCModule, listener: YMenuPopupAdapter.ClickListener) {
        val newData = item.bcList
        // For equal data both steps below are skipped, so the listener is only replaced together
        // with new data.
        if (dataList != newData) {
            dataList = newData
            listener.let { bcAdapter.clickListener = it }
            // Submitted after the listener is set, so items bound from this list use the current
            // listener.
            bcAdapter.submitList(item.toOfficialList())
        }
    }
}

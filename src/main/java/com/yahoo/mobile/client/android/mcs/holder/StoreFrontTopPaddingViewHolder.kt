/*
 * Holds a blank spacer whose height is set from the bound ui model, and the reward overload also
 * makes the spacer invisible while it keeps its space.
 */
package com.yahoo.mobile.client.android.mcs.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class StoreFrontTopPaddingViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.mcs_item_store_front_top_padding, parent, false)
) {
    private val topPaddingView = itemView.findViewById<View>(R.id.mcs_top_padding_view)
    fun bind(uiModel: MCSStoreFrontUiModel.TopPadding) {
        // The params are assigned back to the view because setting layoutParams requests a new
        // layout, whereas changing the height in place alone does not.
        topPaddingView.layoutParams = topPaddingView.layoutParams.apply {
            height = uiModel.height
        }
    }
    fun bind(uiModel: StoreFrontRewardUiModel.TopPadding) {
        topPaddingView.layoutParams = topPaddingView.layoutParams.apply {
            height = uiModel.height
        }
        // INVISIBLE keeps the spacer's height in the layout but draws nothing.
        topPaddingView.visibility = View.INVISIBLE
    }
}

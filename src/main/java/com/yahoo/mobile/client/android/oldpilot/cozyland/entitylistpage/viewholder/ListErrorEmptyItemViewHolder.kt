/*
 * Shows either a network-error state with a retry callback or a no-content state for an
 * EntityListErrorEmptyItem, using one ErrorEmptyView as the whole item view. create builds that
 * view in code, full width and wrap-content height, and passes it with the listener to the
 * constructor. bind then picks which params to set from the item's isError flag.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewholder

import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListAdapterItem
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListAdapterItem.EntityListErrorEmptyItem

/**
 * A ViewHolder that shows an error or empty state on the EntityList page through an ErrorEmptyView.
 */
class ListErrorEmptyItemViewHolder(view: View,
                                   val listener: Listener) : BaseViewHolder<CozyEntityListAdapterItem>(view) {
    /**
     * The cast throws ClassCastException if the holder is given any other View type, so build it
     * through create, which always passes an ErrorEmptyView.
     */
    private var errorEmptyView = view as ErrorEmptyView

    override fun bind(data: CozyEntityListAdapterItem) {
        // Items of any other CozyEntityListAdapterItem type return here untouched, so the view
        // keeps whatever params an earlier bind set.
        val errorEmptyItem = data as? EntityListErrorEmptyItem ?: return

        if (errorEmptyItem.isError) {
            // Each bind makes a new lambda that captures the item bound at that time, so the
            // listener gets the item from the latest bind that set error params.
            errorEmptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(itemView.context) {
                listener.onErrorEmptyViewButtonClicked(errorEmptyItem)
            })
        } else {
            errorEmptyView.setParams(ErrorEmptyView.Params(
                    R.drawable.common_img_no_content,
                    itemView.context.getString(R.string.cozyland_entity_no_content),
                    false,
                    null,
                    null))
        }
    }

    companion object {
        fun create(parent: ViewGroup, listener: Listener): ListErrorEmptyItemViewHolder {
            return ListErrorEmptyItemViewHolder(ErrorEmptyView(parent.context).also {
                it.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }, listener)
        }
    }

    interface Listener {
        fun onErrorEmptyViewButtonClicked(item: EntityListErrorEmptyItem)
    }
}

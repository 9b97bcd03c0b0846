/*
 * Base holder for stream content rows. It sends taps and long presses on the whole row to an
 * optional listener and stores the bound item. On each bind it either applies a forced theme or
 * refreshes the item's display state. Subclasses override the two hooks and must call super.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.View
import androidx.annotation.CallSuper
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.ItemMoreClickListener
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent

abstract class StreamTypeViewHolder<T>(
    itemView: View,
    private val listener: EventListener?,
    private val forceThemeMode: (() -> StreamAdapterItem.ThemeMode?)? = null
) : BaseCommentViewHolder<T>(itemView) where T : StreamAdapterItem, T : StreamAdapterItem.StreamContentItem {

    init {
        // These lambdas read `item` when the tap happens, so they always act on the item bound
        // most recently.
        itemView.setOnClickListener {
            listener?.onStreamItemClicked(item, item.streamContent)
        }
        itemView.setOnLongClickListener {
            // With no listener, the long click returns false and is not consumed.
            listener?.onStreamItemLongClicked(item, item.streamContent) ?: false
        }
    }

    @CallSuper
    open fun updateItemState(item: T) {
    }

    @CallSuper
    open fun handleForceThemeMode(theme: StreamAdapterItem.ThemeMode? = forceThemeMode?.invoke()) {
    }

    lateinit var item: T

    @CallSuper
    override fun bind(data: T) {
        super.bind(data)
        // `item` is set before the hooks below run, because overrides and click handlers read it.
        this.item = data

        // When the provider returns a non-null theme, only handleForceThemeMode runs and
        // updateItemState is skipped. A missing provider or a null theme falls through to
        // updateItemState.
        forceThemeMode?.invoke()?.let {
            this.handleForceThemeMode(it)
            return
        }
        this.updateItemState(data)
    }

    interface EventListener : ItemMoreClickListener {
        fun onStreamItemClicked(
            item: StreamAdapterItem,
            streamContent: StreamContent
        )

        /**
         * Returns whether the long click is consumed.
         */
        fun onStreamItemLongClicked(
            item: StreamAdapterItem,
            streamContent: StreamContent
        ): Boolean
    }
}

/*
 * Row holder for the loader item that the clip stream appends while its next page loads; create
 * inflates the shared loading layout, and bind sets nothing.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.model.ClipStreamItem

/**
 * Spinner row shown while the clip stream loads its next page.
 */
class LoadingItemViewHolder(view: View) : BaseViewHolder<ClipStreamItem>(view) {

    /**
     * The loader carries no data, so the inflated spinner is shown unchanged for every bind.
     */
    override fun bind(data: ClipStreamItem) {
    }

    companion object {
        /**
         * The layout is inflated against parent without attaching to it, because the RecyclerView
         * adds the view itself.
         */
        fun create(parent: ViewGroup): LoadingItemViewHolder =
            LoadingItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.common_view_item_loading, parent, false)
            )
    }
}

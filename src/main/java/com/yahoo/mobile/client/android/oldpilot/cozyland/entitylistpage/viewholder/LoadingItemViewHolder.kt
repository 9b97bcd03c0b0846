/*
 * Wraps the shared loading-row layout as a list item that shows a progress spinner and holds no
 * data. create inflates the layout without attaching it to the parent, and the constructor resizes
 * the spinner. setBackgroundColor returns the holder, so it can be chained straight after create.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListAdapterItem

class LoadingItemViewHolder(view: View) : BaseViewHolder<CozyEntityListAdapterItem>(view) {
    private var loadingBar: ProgressBar = view.findViewById(R.id.progress_loading_spin)

    init {
        // Only the height is replaced, and the width stays as the layout set it; requestLayout
        // makes the new height take effect.
        loadingBar.layoutParams.height = view.resources.getDimensionPixelSize(R.dimen.common_item_loading_bar_size)
        loadingBar.requestLayout()
    }

    override fun bind(data: CozyEntityListAdapterItem) {
        // No-op
    }

    fun setBackgroundColor(@ColorInt color: Int): LoadingItemViewHolder {
        loadingBar.setBackgroundColor(color)
        return this
    }

    companion object {
        fun create(parent: ViewGroup): LoadingItemViewHolder {
            return LoadingItemViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.common_view_item_loading, parent, false))
        }
    }
}

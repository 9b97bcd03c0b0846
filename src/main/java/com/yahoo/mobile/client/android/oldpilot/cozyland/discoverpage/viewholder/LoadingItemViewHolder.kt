/*
 * Loading row for the discover list: it inflates the shared loading layout, sets the spinner to a
 * fixed size from a dimen in init, and ignores bound data.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.CozyDiscoverItem

/**
 * View holder showing a loading spinner.
 */
class LoadingItemViewHolder(view: View) : BaseViewHolder<CozyDiscoverItem>(view) {
    private var loadingBar: ProgressBar

    init {
        loadingBar = view.findViewById(R.id.progress_loading_spin)
        // Only the height is set here; the requestLayout call below makes the new size take
        // effect.
        loadingBar.layoutParams.height = view.resources.getDimensionPixelSize(
            R.dimen.common_item_loading_bar_size
        )
        loadingBar.requestLayout()
    }

    override fun bind(data: CozyDiscoverItem) {
    }

    /**
     * Returns this so a caller can set the colour straight after create(); the colour goes on the
     * spinner's background, not on the whole row.
     */
    fun setBackgroundColor(@ColorInt color: Int): LoadingItemViewHolder {
        loadingBar.setBackgroundColor(color)
        return this
    }

    companion object {
        fun create(parent: ViewGroup): LoadingItemViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.common_view_item_loading, parent, false
            )
            return LoadingItemViewHolder(itemView)
        }
    }
}

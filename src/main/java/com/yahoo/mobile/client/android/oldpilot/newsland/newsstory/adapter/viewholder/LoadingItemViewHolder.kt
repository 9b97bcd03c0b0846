/*
 * Shows a stream row that holds only a loading spinner. create inflates the shared loading layout
 * without attaching it to the parent, and the constructor resizes the spinner. bind does nothing
 * because the row carries no data. setBackgroundColor returns the same holder, so it can be
 * chained right after create.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.NewsStoryStreamAdapterItem

class LoadingItemViewHolder(view: View) : BaseViewHolder<NewsStoryStreamAdapterItem>(view) {
    companion object {
        fun create(parent: ViewGroup): LoadingItemViewHolder =
            LoadingItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.common_view_item_loading,
                    parent,
                    false
                )
            )
    }

    private var loadingBar: ProgressBar = view.findViewById(R.id.progress_loading_spin)

    init {
        // Replaces the spinner's layout height with a dimension resource converted to pixels.
        // requestLayout is needed so the new height takes effect.
        loadingBar.layoutParams.height =
            view.resources.getDimensionPixelSize(R.dimen.common_item_loading_bar_size)
        loadingBar.requestLayout()
    }

    override fun bind(data: NewsStoryStreamAdapterItem) {}

    fun setBackgroundColor(@ColorInt color: Int): LoadingItemViewHolder {
        loadingBar.setBackgroundColor(color)
        return this
    }
}

/*
 * Holds a row that shows a loading spinner. newInstance inflates the loading layout without
 * attaching it to the parent. The constructor sets the spinner's height from a dimension resource
 * and can force dark rendering on it.
 */
package com.yahoo.mobile.client.android.abu.common.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.utils.ForceDarkUtils

class LoadingItemViewHolder(view: View, forceDark: Boolean) : RecyclerView.ViewHolder(view) {
    private var loadingBar: ProgressBar = view.findViewById(R.id.progress_loading_spin)

    init {
        loadingBar.layoutParams.height =
            view.resources.getDimensionPixelSize(R.dimen.common_item_loading_bar_size)
        // This is needed so the new height in layoutParams is applied.
        loadingBar.requestLayout()
        if (forceDark) {
            with(ForceDarkUtils) { loadingBar.setForceDark() }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            context: Context,
            parent: ViewGroup,
            forceDark: Boolean = false
        ): LoadingItemViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.common_view_item_loading, parent, false)
            return LoadingItemViewHolder(view, forceDark)
        }
    }
}

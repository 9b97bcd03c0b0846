/*
 * RecyclerView holder for a loading row. newInstance inflates item_loading without attaching it to
 * the parent, which leaves attaching to the RecyclerView. Construction then finds the spinner and
 * resizes it.
 */
package com.yahoo.mobile.client.android.abu.core.view.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.core.R

class LoadingItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun newInstance(context: Context, parent: ViewGroup): LoadingItemViewHolder {
            return LoadingItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false)
            )
        }
    }

    private val loadingBar: ProgressBar = view.findViewById(R.id.progress_loading_spin)

    /**
     * Replaces the spinner height from the layout with the core_item_loading_bar_size dimension.
     * requestLayout makes the changed params take effect.
     */
    init {
        loadingBar.layoutParams.height = view.resources
            .getDimensionPixelSize(R.dimen.core_item_loading_bar_size)
        loadingBar.requestLayout()
    }

    /**
     * Colours only the spinner's background, not the whole row, and returns the holder so the call
     * can be chained after newInstance.
     */
    fun setBackgroundColor(@ColorInt color: Int): LoadingItemViewHolder{
        loadingBar.setBackgroundColor(color)
        return this
    }
}

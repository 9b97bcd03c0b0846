/*
 * Supplies a RecyclerView row that shows a loading spinner. The row is inflated from its own
 * layout, and its spinner gets the level-one background color once, when the holder is built.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.R

class InitLoaderViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): InitLoaderViewHolder {
            return InitLoaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_init_loader, parent, false)
            )
        }
    }

    /**
     * This block runs only at construction, so rebinding never touches the spinner. The layout
     * must contain progress_loading_spin, or apply is called on a null view and throws.
     */
    init {
        view.findViewById<ProgressBar>(R.id.progress_loading_spin).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.common_background_level_1_color))
        }
    }
}

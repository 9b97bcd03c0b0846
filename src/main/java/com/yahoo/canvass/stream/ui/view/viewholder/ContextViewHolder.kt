/*
 * Defines an open RecyclerView holder with two view-type constants and a bind method that takes a
 * listener, tags and params but does nothing with them.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener

open class ContextViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    companion object {
        const val DEFAULT_VIEW_TYPE = 200
        const val VIEW_TYPE = 100
    }

    fun bind(listener: ActionIconsClickedListener, tags: List<String>, canvassParams: CanvassParams) {
        // optionally implemented
    }
}

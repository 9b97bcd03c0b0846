/*
 * Binds a list of tag strings into the single TrendingTagsView found in the item layout, hiding
 * that view when the list is empty and otherwise showing it and passing the listener, tags and
 * params through unchanged.
 */
package com.yahoo.canvass.widget.trendingtags.ui.view.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.widget.trendingtags.ui.view.views.TrendingTagsView

class TrendingTagsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tagsView: TrendingTagsView = itemView.findViewById(R.id.trending_tags_viewholder)

    fun bind(
        listener: ActionIconsClickedListener,
        tags: List<String>,
        canvassParams: CanvassParams
    ) {
        if (tags.isEmpty()) {
            // hides the trending Tag view if there are no tags present
            tagsView.visibility = View.GONE
        } else {
            // Visibility is set again here because a recycled holder may have been hidden by an
            // earlier empty bind.
            tagsView.visibility = View.VISIBLE
            tagsView.bind(listener, tags, canvassParams)
        }
    }
}

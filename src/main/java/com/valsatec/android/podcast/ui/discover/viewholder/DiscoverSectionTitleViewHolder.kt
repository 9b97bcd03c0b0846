/*
 * Shows a discover section header with a title and an optional link. bindData stores the model in
 * the row's tag and fills the two text views. The link listener, set once in init, reads that tag
 * when clicked and forwards it with the context to EventHandler.onSectionHeaderLinkClicked.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverSectionHeaderUIModel

internal class DiscoverSectionTitleViewHolder(itemView: View, eventHandler: EventHandler) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.pct_ui_discover_section_title)
    val linkView: TextView = itemView.findViewById(R.id.pct_ui_discover_section_header_link)

    init {
        linkView.setOnClickListener {
            // The tag is read at click time, so a reused holder reports the model from its latest
            // bind. Before any bind there is no tag, and the click does nothing.
            val data = itemView.getTag(R.id.pct_ui_data) as? DiscoverSectionHeaderUIModel
            if (data != null)
                eventHandler.onSectionHeaderLinkClicked(it.context, data)
        }
    }

    fun bindData(data: DiscoverSectionHeaderUIModel) {
        itemView.setTag(R.id.pct_ui_data, data)

        titleView.text = data.title

        // A link that is null, empty or only whitespace hides the link view with GONE, so it takes
        // no space.
        if (data.link.isNullOrBlank()) {
            linkView.visibility = View.GONE
        } else {
            linkView.text = data.link
            linkView.visibility = View.VISIBLE
        }
    }

    interface EventHandler {
        fun onSectionHeaderLinkClicked(context: Context, data: DiscoverSectionHeaderUIModel)
    }
}

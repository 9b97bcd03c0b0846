/*
 * Renders the header row of the news story stream from a Header item and passes subtitle taps to a
 * Listener given at creation. create inflates the layout without attaching it. The three TextViews
 * are looked up once per holder, and bind copies the header's title, counter and subtitle into
 * them.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.NewsStoryStreamAdapterItem

class NewsStoryTabHeaderViewHolder(
    view: View,
    private val listener: Listener
) : BaseViewHolder<NewsStoryStreamAdapterItem>(view) {
    companion object {
        fun create(parent: ViewGroup, listener: Listener): NewsStoryTabHeaderViewHolder =
            NewsStoryTabHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_newsland_newsstory_header,
                    parent,
                    false
                ),
                listener
            )
    }

    private val title: TextView = itemView.findViewById(R.id.newsstory_header_title)
    private val counter: TextView = itemView.findViewById(R.id.newsstory_header_counter)
    private val subTitle: TextView = itemView.findViewById(R.id.newsstory_header_subtitle)

    interface Listener {
        fun onSubTitleClicked(view: View)
    }

    init {
        // The listener is set once here rather than in bind, so a recycled holder keeps a single
        // click listener. The callback receives the tapped subtitle view.
        subTitle.setOnClickListener { listener.onSubTitleClicked(it) }
    }

    override fun bind(data: NewsStoryStreamAdapterItem) {
        // Any other item type returns early and leaves the text from the previous bind in place.
        val header = (data as? NewsStoryStreamAdapterItem.Header) ?: run {
            return
        }
        title.text = header.title
        counter.text = header.counter
        subTitle.text = header.subTitle
    }
}

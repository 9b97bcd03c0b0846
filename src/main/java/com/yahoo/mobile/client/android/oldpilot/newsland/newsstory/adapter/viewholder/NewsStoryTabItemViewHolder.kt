/*
 * Renders one story row of the stream and reports row taps to a Listener given at creation. bind
 * stores the NewsStoryItem in newsStory and fills in the title, the first summary, an optional
 * second summary and the button text. The click listener set in init reads newsStory at tap time,
 * so it reports the item from the latest successful bind. If the row is tapped before any such
 * bind, the lateinit property is unset and throws.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.viewholder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.adapter.NewsStoryStreamAdapterItem

class NewsStoryTabItemViewHolder(
    view: View,
    private val listener: Listener
) : BaseViewHolder<NewsStoryStreamAdapterItem>(view) {
    companion object {
        fun create(parent: ViewGroup, listener: Listener): NewsStoryTabItemViewHolder =
            NewsStoryTabItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_newsland_newsstory_item,
                    parent,
                    false
                ),
                listener
            )
    }

    interface Listener {
        fun onItemClicked(item: NewsStoryStreamAdapterItem.NewsStoryItem)
    }

    private lateinit var newsStory: NewsStoryStreamAdapterItem.NewsStoryItem

    private val title: TextView = itemView.findViewById(R.id.newsstory_item_title)
    private val summary1: TextView = itemView.findViewById(R.id.newsstory_item_summary1)
    private val summary2: TextView = itemView.findViewById(R.id.newsstory_item_summary2)
    private val button: TextView = itemView.findViewById(R.id.newsstory_item_button)

    init {
        itemView.setOnClickListener { listener.onItemClicked(newsStory) }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(data: NewsStoryStreamAdapterItem) {
        // A non-story item returns before the assignment, so newsStory and the views keep their
        // previous values.
        newsStory = (data as? NewsStoryStreamAdapterItem.NewsStoryItem) ?: run {
            return
        }
        title.text = newsStory.displayName
        summary1.text = newsStory.summary1
        // An empty second summary hides its view. Otherwise the text gets a prefix, so "Flood
        // warning" is shown as "2. Flood warning".
        summary2.visibility = if (newsStory.summary2.isNotEmpty()) View.VISIBLE else View.GONE
        summary2.text = "2. " + newsStory.summary2
        button.text = newsStory.buttonText
    }
}

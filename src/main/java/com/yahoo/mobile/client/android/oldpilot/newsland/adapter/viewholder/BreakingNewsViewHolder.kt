/*
 * Wraps a BreakingNewsView as a stream row. The click handler is wired once at construction and
 * forwards each tapped item and its index to the optional listener. bindView only replaces the
 * items that the view shows.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.view.BreakingNewsView

class BreakingNewsViewHolder(
  itemView: View,
  listener: EventListener?
) : RecyclerView.ViewHolder(itemView) {

  interface EventListener {
    fun onBreakingNewsClicked(item: StreamAdapterItem.BreakingNews.Item, index: Int)
  }

  companion object {
    fun create(parent: ViewGroup, listener: EventListener?) = BreakingNewsViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_breaking_news_superhome, parent, false),
        listener,
    )
  }

  /**
   * The layout must contain a BreakingNewsView with this id.
   */
  private val breakingNewsView = itemView.findViewById<BreakingNewsView>(R.id.newsland_stream_breaking_news)

  init {
    // The handler is registered once per holder, so rebinding does not add more click handlers.
    breakingNewsView.setOnBreakingNewsClicked { item, index ->
      listener?.onBreakingNewsClicked(item, index)
    }
  }

  /**
   * Only the items list is passed on; the view itself decides how to display them.
   */
  fun bindView(item: StreamAdapterItem.BreakingNews) {
    breakingNewsView.setBreakingNewsItems(item.items)
  }
}

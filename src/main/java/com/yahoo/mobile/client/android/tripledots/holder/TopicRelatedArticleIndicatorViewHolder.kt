/*
 * Shows one indicator item in a list of related-article indicators for a topic. Each item has a
 * single active marker that is shown or hidden according to the flag passed to bindTo.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsTopicRelatedArticleIndicatorItemBinding

class TopicRelatedArticleIndicatorViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        parent.inflateItemView(R.layout.tds_topic_related_article_indicator_item)
    ) {

    private val binding = TdsTopicRelatedArticleIndicatorItemBinding.bind(itemView)

    /**
     * Only the marker's visibility changes with active. When it is false the marker is gone rather
     * than invisible.
     */
    fun bindTo(active: Boolean) {
        binding.tdsTopicRelatedArticleIndicatorItemActive.isVisible = active
    }
}

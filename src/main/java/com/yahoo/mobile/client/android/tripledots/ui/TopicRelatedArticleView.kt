package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TopicRelatedArticleIndicatorAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.TopicRelatedArticleViewAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewTopicRelatedAtricleBinding
import com.yahoo.mobile.client.android.tripledots.holder.TopicRelatedArticleViewHolder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.utils.nowInSec
import java.util.concurrent.TimeUnit

/**
 * The topic channel's related articles: a vertical pager of article cards with an indicator
 * column beside it that marks the card in view. Hidden while it has no articles.
 */
class TopicRelatedArticleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = TdsViewTopicRelatedAtricleBinding.inflate(LayoutInflater.from(context), this)
    private val articleAdapter = TopicRelatedArticleViewAdapter()
    private val indicatorAdapter = TopicRelatedArticleIndicatorAdapter()
    private var articleCount = 0

    init {
        binding.tdsTopicRelatedArticlePager.apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            adapter = articleAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateIndicator(position)
                }
            })
        }
        binding.tdsTopicRelatedArticleRvIndicator.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = indicatorAdapter
        }
        isVisible = false
    }

    fun setData(articles: List<TDSMessage>) {
        articleCount = articles.size
        articleAdapter.setData(articles)
        isVisible = articles.isNotEmpty()
        // The indicator only helps when there is more than one card to page through.
        binding.tdsTopicRelatedArticleRvIndicator.isVisible = articles.size > 1
        updateIndicator(binding.tdsTopicRelatedArticlePager.currentItem)
    }

    /**
     * The listener receives the clicked card's message as the event's data.
     */
    fun setOnArticleClickListener(listener: OnViewHolderClickListener) {
        articleAdapter.eventHub {
            setOnClickListener(TopicRelatedArticleViewHolder::class.java, listener)
        }
    }

    private fun updateIndicator(currentPosition: Int) {
        indicatorAdapter.submitList(List(articleCount) { it == currentPosition })
    }

    object TopicRelatedArticleTimeUtil {
        /**
         * Time since [timeInMillis] in its largest whole unit ("3 hours ago" style); null or a
         * future time gives an empty string.
         */
        fun createTimeText(timeInMillis: Long?): String {
            val time = timeInMillis?.let { TimeUnit.MILLISECONDS.toSeconds(it) } ?: return ""
            val now = nowInSec()
            if (time > now) return ""
            val diff = now - time
            val days = TimeUnit.SECONDS.toDays(diff)
            val hours = TimeUnit.SECONDS.toHours(diff)
            val minutes = TimeUnit.SECONDS.toMinutes(diff)
            return when {
                days >= 360 -> string(R.string.tds_discovery_item_time_over_a_year)
                days >= 30 -> string(R.string.tds_discovery_item_time_month, days / 30)
                days >= 1 -> string(R.string.tds_discovery_item_time_day, days)
                hours >= 1 -> string(R.string.tds_discovery_item_time_hour, hours)
                minutes >= 1 -> string(R.string.tds_discovery_item_time_minute, minutes)
                else -> string(R.string.tds_discovery_item_time_just)
            }
        }
    }
}

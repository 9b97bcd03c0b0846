/*
 * Binds one anime channel into a poster-shaped card: an update label when the publish date falls
 * in the current week, the channel name, an episode-count subtitle and the logo, with clicks
 * passed to an EventListener. Views are looked up once in construction, where the wrapper gets its
 * fixed aspect ratio and, with forceDark, the two texts get dark-palette colors. bind runs for
 * each item a recycled holder shows and recomputes every value from the channel. getUpdateLabel
 * turns the publish date into a weekday name taken from a string array.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.utils.StringFormatUtils
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.model.SubChannel
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.AspectRatioRelativeLayout
import com.yahoo.mobile.client.android.oldpilot.tv.stream.makeRoundRectOutline

import java.util.Calendar

class AnimeEpisodeViewHolder(itemView: View, private val forceDark: Boolean) : RecyclerView.ViewHolder(itemView) {

    interface EventListener {
        fun onAnimeItemClicked(item: SubChannel)
    }

    /**
     * The wrapper is required (the !! throws if it is absent), and the image and label are looked
     * up inside it rather than in itemView.
     */
    private val wrapper: AspectRatioRelativeLayout = itemView.findViewById<AspectRatioRelativeLayout?>(R.id.newsland_anime_top_wrapper)!!.apply {
        makeRoundRectOutline()
    }
    private val animeImage: ImageView = wrapper.findViewById(R.id.newsland_anime_image)
    private val animeLabel: TextView = wrapper.findViewById<TextView?>(R.id.newsland_anime_label)!!.apply {
        makeRoundRectOutline(2.dpInt.toFloat())
    }
    private val animeTitle: TextView = itemView.findViewById(R.id.newsland_anime_title)
    private val animeSubTitle: TextView = itemView.findViewById(R.id.newsland_anime_subtitle)

    /**
     * Read with Calendar.DAY_OF_WEEK minus one in getUpdateLabel, so entry 0 is used for Sunday;
     * days beyond the array's size get no label.
     */
    private val weekStringArray: Array<String> = itemView.context.resources.getStringArray(R.array.newsland_anime_tab_week_day)

    /**
     * The ratio is set once here because it does not vary per item; without forceDark the layout's
     * own text colors stay.
     */
    init {
        setAspectRatio(ASPECT_POSTER)
        if (forceDark) {
            itemView.context.let { context ->
                animeTitle.setTextColor(ContextCompat.getColor(context, R.color.common_text_primary_color_dark))
                animeSubTitle.setTextColor(ContextCompat.getColor(context, R.color.common_text_secondary_color_dark))
            }
        }
    }

    fun bind(channel: SubChannel, listener: EventListener) {
        val context = itemView.context
        val episodeInfo = channel.episodeInfo
        val episodeTotalCount = episodeInfo.totalCount
        val episodeCurrentCount = episodeInfo.currentCount
        // Finished means the current count has reached the total, or no total is known: 12 of 12
        // or 13 of 12 is finished, 5 of 12 is not, and a total of 0 always lands here.
        val isFinished = if (episodeCurrentCount >= episodeTotalCount || episodeTotalCount == 0) {
            true
        } else {
            false
        }
        // label
        val updateLabelString = getUpdateLabel(channel.pubDate)

        // Visibility is set in both branches so a recycled card never keeps a label from its
        // previous channel; a null or empty label hides it.
        if (updateLabelString?.isNotEmpty() == true) {
            animeLabel.visibility = View.VISIBLE
            animeLabel.text = context.getString(R.string.newsland_anime_tab_update_label, updateLabelString)
        } else {
            animeLabel.visibility = View.GONE
        }
        // title
        animeTitle.text = episodeInfo.channelName
        // sub title
        animeSubTitle.text = if (isFinished) {
            // A zero total can only reach this branch, since the condition above sends every zero
            // total to finished.
            if (episodeTotalCount == 0) {
                context.getString(R.string.newsland_anime_tab_episode_none)
            } else {
                context.getString(R.string.newsland_anime_tab_episode_finsihed, episodeTotalCount)
            }
        } else {
            context.getString(R.string.newsland_anime_tab_episode_not_finsihed, episodeCurrentCount)
        }
        // image
        ImageLoader.load(channel.logoUrl).centerCrop().defaultPlaceholder(false).into(animeImage)
        // click event
        itemView.setOnClickListener { listener.onAnimeItemClicked(channel) }
    }

    /**
     * Returns null for an empty or unparseable date and for any date outside the current week of
     * the current year, using the default time zone and locale week rules. Around New Year a date
     * and today can share a WEEK_OF_YEAR but differ in YEAR, which also gives null.
     */
    private fun getUpdateLabel(dateString: String): String? {
        if (dateString.isEmpty()) {
            return null
        }
        val transformZonedDateTimeToData = StringFormatUtils.transformZonedDateTimeToData(dateString)
        if (transformZonedDateTimeToData == null) {
            return null
        }
        val calendar = Calendar.getInstance().apply { time = transformZonedDateTimeToData }
        val calendarNow = Calendar.getInstance()
        if (!(calendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) && calendar.get(Calendar.WEEK_OF_YEAR) == calendarNow.get(Calendar.WEEK_OF_YEAR))) {
            return null
        }
        // DAY_OF_WEEK is 1-based, starting with Calendar.SUNDAY
        val day = calendar.get(Calendar.DAY_OF_WEEK)
        // The range check keeps a short array from throwing; for example Tuesday is day 3 and
        // reads index 2.
        return if (day >= 1 && day <= weekStringArray.size) weekStringArray[day - 1] else null
    }

    private fun setAspectRatio(widthHeightRatio: Float) {
        wrapper.aspectRatio = widthHeightRatio
    }

    companion object {

        private const val ASPECT_POSTER = 0.6946903f

        /**
         * Inflates with attachToRoot false, so the RecyclerView attaches the card itself.
         */
        fun create(parent: ViewGroup, forceDark: Boolean): AnimeEpisodeViewHolder {
            return AnimeEpisodeViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_anime_card, parent, false),
                forceDark
            )
        }
    }
}

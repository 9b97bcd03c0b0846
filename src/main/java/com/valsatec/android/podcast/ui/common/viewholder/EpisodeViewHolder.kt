/*
 * Fills one episode row in a RecyclerView: cover, titles, description, publish text and a play
 * control. The play control's look depends on whether the episode is both the current and the
 * playing one. bindData stores the bound EpisodeUIModel as a tag on the item view. Both click
 * paths read the model back from that tag, so a row must be bound before a click can be handled. A
 * play-area click goes through PlayButtonClickListener and a click on the rest of the row opens
 * the audio page, both through the EventHander given at construction.
 */
package com.valsatec.android.podcast.ui.common.viewholder

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.utils.ViewUtils
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.yahoo.widget.FujiLoader

class EpisodeViewHolder(
    itemView: View,
    val eventHander: EventHander,
    enablePodcastTitle: Boolean = true
) : RecyclerView.ViewHolder(itemView) {

    val coverView: ImageView = itemView.findViewById(R.id.pct_ui_item_episode_cover)
    val title: TextView = itemView.findViewById(R.id.pct_ui_item_episode_title)
    val podcastTitle: TextView = itemView.findViewById(R.id.pct_ui_item_podcast_title)
    val description: TextView = itemView.findViewById(R.id.pct_ui_item_episode_description)

    val playClickArea: View = itemView.findViewById(R.id.pct_ui_item_episode_play_area)
    val playButton: ImageView = itemView.findViewById(R.id.pct_ui_item_episode_play_button)
    val playState: TextView = itemView.findViewById(R.id.pct_ui_item_episode_play_state)
    val publishTime: TextView = itemView.findViewById(R.id.pct_ui_item_episode_create_time)
    val playProgress: ProgressBar = itemView.findViewById(R.id.pct_ui_item_episode_play_progressbar)
    val playLoader: FujiLoader = itemView.findViewById(R.id.pct_ui_item_episode_play_loader)

    /**
     * Listeners are attached once per holder, not on each bind. Reading the model from the tag
     * lets a recycled holder report whatever episode it currently shows.
     */
    init {
        podcastTitle.isVisible = enablePodcastTitle
        playLoader.setColorFilter(
            PCTSdk.sConfig.resourcesConfig.mainColor,
            PorterDuff.Mode.SRC_ATOP
        )
        playClickArea.setOnClickListener(PlayButtonClickListener(this, itemView))
        itemView.setOnClickListener { eventHander.displayAudioPage(itemView.getTag(R.id.pct_ui_data) as EpisodeUIModel) }
    }

    fun bindData(data: EpisodeUIModel) {
        itemView.setTag(R.id.pct_ui_data, data)

        val coverUrl = data.coverUrl
        if (coverUrl != null) {
            // The corner radius is 4dp converted to pixels. The error drawable is passed as the
            // fallback image.
            PCTSdk.sConfig.imageLoader.loadImage(
                coverUrl,
                coverView,
                ViewUtils.toPixels(itemView.context, 4f).toFloat(),
                ResourcesCompat.getDrawable(
                    itemView.resources,
                    R.drawable.pct_core_ic_error,
                    null
                )
            )
        }
        title.text = HtmlCompat.fromHtml(data.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The second line uses the podcast title, then the artist, then falls back to empty text.
        podcastTitle.text = HtmlCompat.fromHtml(
            data.podcastTitle ?: data.artist ?: "",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        description.text = data.desc
        publishTime.text = data.publishDate

        // Holders are recycled, so each bind resets the visibility of the views it toggles.
        // Progress stays hidden unless the playing branch shows it.
        playProgress.visibility = View.INVISIBLE
        // Both flags must hold. A current episode that is paused takes the else branch and shows
        // the play icon with record or duration text.
        if (data.isNowPlaying && data.isPlaying) {
            if (data.isLoading) {
                playLoader.visibility = View.VISIBLE
            } else {
                playLoader.visibility = View.GONE
            }

            playButton.setImageResource(R.drawable.pct_ui_ic_item_episode_pause)
            // While loading, the spinner takes the button's place.
            playButton.visibility = if (data.isLoading) View.GONE else View.VISIBLE

            playProgress.progressTintList = ColorStateList.valueOf(
                PCTSdk.sConfig.resourcesConfig.mainColor
            )
            // Max and progress are both in whole seconds. For example, a duration of 1805000 ms
            // gives max 1805 and 90500 ms of progress gives 90.
            playProgress.max = (data.durationMillis / 1000).toInt()
            playProgress.progress = (data.playingProgressMillis / 1000).toInt()
            playProgress.visibility = View.VISIBLE

            playState.text = itemView.resources.getString(R.string.pct_ui_item_episode_duration_playing)
        } else {
            playLoader.visibility = View.GONE
            playButton.visibility = View.VISIBLE

            // Play-record text is preferred, with the plain duration used only when that text is
            // empty.
            playState.text =
                if (data.playRecordProgressDisplayText.isEmpty()) {
                    data.durationDisplayText
                } else {
                    data.playRecordProgressDisplayText
                }

            playButton.setImageResource(R.drawable.pct_ui_ic_item_episode_play)
        }
    }

    /**
     * Both callbacks receive the model bound to the row at the moment of the click.
     */
    interface EventHander {
        fun onPlayButtonClicked(episode: EpisodeUIModel)
        fun displayAudioPage(episode: EpisodeUIModel)
    }
}

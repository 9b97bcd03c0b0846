/*
 * A RecyclerView row that shows player controls for one episode and passes each user action to an
 * OnActionListener. bindData stores the PlayerUIModel as the item view's tag, and the data
 * property reads it back, so every handler wired in init reports the episode bound at the moment
 * of the event. bindData must therefore run before any handler fires. The episode's isNowPlaying
 * flag decides what is shown: the draggable seek bar, speed spinner, rewind and fast-forward
 * controls for the now-playing episode, otherwise a plain progress bar. Both bars count whole
 * seconds, which are turned back into milliseconds for seekEnd.
 */
package com.valsatec.android.podcast.ui.audio.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.utils.ViewUtils
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.audio.uimodel.PlayerUIModel
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.utils.StringUtils
import com.yahoo.widget.FujiLoader

internal class PlayerViewHolder(itemView: View, private val actionListener: OnActionListener)
    : RecyclerView.ViewHolder(itemView) {

    /**
     * Each callback gets the episode from data at event time. seekStart fires when a drag begins,
     * and seekEnd carries the final position in milliseconds.
     */
    interface OnActionListener {
        fun onPlayButtonClick(track: EpisodeUIModel)
        fun onFastForwardClick(track: EpisodeUIModel)
        fun onRewindClick(track: EpisodeUIModel)
        fun onPlaySpeedChangeClicked(track: EpisodeUIModel, rate: Float)
        fun onDeletePlayRecordsClicked()
        fun onShareClick(track: EpisodeUIModel)
        fun seekStart(track: EpisodeUIModel)
        fun seekEnd(track: EpisodeUIModel, position: Long)
    }

    private val playButton: ImageView = itemView.findViewById(R.id.pct_ui_audio_play_btn)
    private val playedTimeText: TextView = itemView.findViewById(R.id.pct_ui_audio_played_time)
    private val durationText: TextView = itemView.findViewById(R.id.pct_ui_audio_duration)
    private val episodeLoader: FujiLoader = itemView.findViewById(R.id.pct_ui_audio_episode_play_loader)
    private val seekBar: SeekBar = itemView.findViewById(R.id.pct_ui_audio_seekbar)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.pct_ui_audio_progress)
    private val rewindButton: ImageView = itemView.findViewById(R.id.pct_ui_audio_rewind_btn)
    private val fastForwardButton: ImageView = itemView.findViewById(R.id.pct_ui_audio_fast_forward_btn)
    private val playSpeedSpinner: Spinner = itemView.findViewById(R.id.pct_ui_audio_play_speed_spinner)
    private val menuButton: ImageView = itemView.findViewById(R.id.pct_ui_audio_menu_button)

    /**
     * The dropdown menu is built once per view holder. The share entry is shown and wired only
     * when the SDK config enables it. The transparent background and the focusable flag are set so
     * the popup can take focus and be dismissed by the window.
     */
    private val menuPopup = PopupWindow(itemView.context).also {
        val content = LayoutInflater.from(itemView.context).inflate(R.layout.pct_ui_item_menu_dropdown, null)
        if (PCTSdk.sConfig.uiConfig.commonPageConfig.showShareButton) {
            val shareMenu = content.findViewById<View>(R.id.menu_share)
            shareMenu.visibility = View.VISIBLE
            shareMenu.setOnClickListener {
                actionListener.onShareClick(data.episodeUIModel)
                // Half a second after sharing, any focused view inside the share entry loses its
                // focus.
                it.postDelayed({ it.findFocus()?.clearFocus() }, 500L)
            }
        }
        content.findViewById<View>(R.id.menu_delete_record).setOnClickListener {
            actionListener.onDeletePlayRecordsClicked()
        }
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        it.contentView = content
        it.width = ViewGroup.LayoutParams.WRAP_CONTENT
        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
        it.elevation = ViewUtils.toPixels(itemView.context, 4f).toFloat()
        it.isFocusable = true
    }

    init {
        // The spinner starts hidden. bindData uses the hidden-to-visible change as its cue to sync
        // the selected speed once, instead of on every rebind.
        playSpeedSpinner.visibility = View.INVISIBLE

        playButton.setOnClickListener {
            actionListener.onPlayButtonClick(data.episodeUIModel)
        }

        // Make episode loader icon from fuji color main color
        episodeLoader.setColorFilter(PCTSdk.sConfig.resourcesConfig.mainColor, PorterDuff.Mode.SRC_ATOP)

        // Set seekbar thumb offset to 0 to make its progress start point (0) right-align left side
        seekBar.setPadding(0, 0, 0, 0)
        seekBar.thumbOffset = 0

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only drags by the user update the played-time text here. When bindData sets progress
            // in code, the text comes from playProgressDisplayText instead.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    playedTimeText.text = StringUtils.getPlayerControlDurationText(itemView.context, progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let { actionListener.seekStart(data.episodeUIModel) }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Bar progress is in seconds, so a drag released at 90 is reported as 90000 ms.
                seekBar?.let { actionListener.seekEnd(data.episodeUIModel, it.progress * 1000L) }
            }
        })

        rewindButton.setOnClickListener { actionListener.onRewindClick(data.episodeUIModel) }

        fastForwardButton.setOnClickListener { actionListener.onFastForwardClick(data.episodeUIModel) }

        val playSpeedOptionsStringFormat = itemView.context.getString(R.string.pct_ui_audio_play_speed_options_format)
        // The labels follow the order of playSpeedOptions. Each rate is formatted to one decimal
        // and a trailing ".0" is dropped, so 0.5 gives "0.5", 1.0 gives "1" and 2.0 gives "2".
        val spinnerOptions = playSpeedOptions.map { String.format(playSpeedOptionsStringFormat, "%.1f".format(it).replace(".0", "")) }
        val spinnerAdapter = ArrayAdapter(itemView.context, R.layout.pct_ui_item_drop_down_selected, spinnerOptions)
        spinnerAdapter.setDropDownViewResource(R.layout.pct_ui_item_drop_down)
        playSpeedSpinner.adapter = spinnerAdapter
        playSpeedSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The position indexes the same list the labels came from, so it maps straight to a
            // rate. A selection set by bindData also reaches this listener.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = actionListener.onPlaySpeedChangeClicked(data.episodeUIModel, playSpeedOptions[position])

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        menuButton.setOnClickListener {
            menuPopup.apply {
                // Tapping the menu button again while the popup is open closes it rather than
                // opening a second one.
                if (isShowing) dismiss() else showAsDropDown(menuButton)
            }
        }
    }

    fun bindData(track: PlayerUIModel) {
        itemView.setTag(R.id.pct_ui_data, track)
        // update spinner's selection
        if (playSpeedSpinner.visibility != View.VISIBLE && track.episodeUIModel.isNowPlaying) {
            val index = playSpeedOptions.indexOf(track.playSpeed)
            if (index != playSpeedSpinner.selectedItemPosition) {
                playSpeedSpinner.setSelection(index)
            }
        }
        // If this is not now playing, hide the play speed, fast forward and rewind controls
        playSpeedSpinner.visibility = if (track.episodeUIModel.isNowPlaying) View.VISIBLE else View.INVISIBLE
        fastForwardButton.visibility = if (track.episodeUIModel.isNowPlaying) View.VISIBLE else View.INVISIBLE
        rewindButton.visibility = if (track.episodeUIModel.isNowPlaying) View.VISIBLE else View.INVISIBLE
        // The pause icon shows only when this episode is both the now-playing one and actually
        // playing. Every other case shows the play icon.
        val playButtonDrawableRes = if (track.episodeUIModel.isNowPlaying && track.episodeUIModel.isPlaying) R.drawable.pct_ui_ic_pause else R.drawable.pct_ui_ic_play
        playButton.setImageResource(playButtonDrawableRes)

        durationText.text = track.episodeUIModel.durationDisplayText
        playedTimeText.text = track.playProgressDisplayText

        when {
            // The loader takes the place of both time texts only while the now-playing episode is
            // playing and still loading.
            track.episodeUIModel.isNowPlaying && track.episodeUIModel.isPlaying && track.episodeUIModel.isLoading -> {
                episodeLoader.visibility = View.VISIBLE
                durationText.visibility = View.GONE
                playedTimeText.visibility = View.GONE
            }
            else -> {
                episodeLoader.visibility = View.GONE
                durationText.visibility = View.VISIBLE
                playedTimeText.visibility = View.VISIBLE
            }
        }

        // Milliseconds are reduced to whole seconds by integer division. For example, a duration
        // of 185500 gives a max of 185, and a progress of 61999 gives 61. data is the model tagged
        // at the top of this method, so it is the same as track.
        val millisPerSecond = 1000
        if (track.episodeUIModel.isNowPlaying) {
            seekBar.visibility = View.VISIBLE
            progressBar.visibility = View.INVISIBLE
            seekBar.progressTintList = ColorStateList.valueOf(ResourcesCompat.getColor(itemView.resources, R.color.pct_ui_audio_seekbar_thumb_color, null))
            seekBar.max = (data.episodeUIModel.durationMillis / millisPerSecond).toInt()
            seekBar.progress = (data.episodeUIModel.playingProgressMillis / millisPerSecond).toInt()
        } else {
            seekBar.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
            progressBar.progressTintList = ColorStateList.valueOf(PCTSdk.sConfig.resourcesConfig.mainColor)
            progressBar.max = (data.episodeUIModel.durationMillis / millisPerSecond).toInt()
            progressBar.progress = (data.episodeUIModel.playingProgressMillis / millisPerSecond).toInt()
        }
        // After the branch, the seek bar gets max and progress in both states. It is tinted with
        // the main color when its episode is not now playing, so it is ready if it later becomes
        // visible.
        seekBar.progressTintList = ColorStateList.valueOf(if (track.episodeUIModel.isNowPlaying) ResourcesCompat.getColor(itemView.resources, R.color.pct_ui_audio_seekbar_thumb_color, null) else PCTSdk.sConfig.resourcesConfig.mainColor)
        seekBar.max = (data.episodeUIModel.durationMillis / millisPerSecond).toInt()
        seekBar.progress = (data.episodeUIModel.playingProgressMillis / millisPerSecond).toInt()
    }

    /**
     * Reads the model stored by bindData. The cast throws if the view has not been bound yet.
     */
    val data: PlayerUIModel
        get() = itemView.getTag(R.id.pct_ui_data) as PlayerUIModel

    companion object {
        /**
         * Shared by all holders. The list order fixes the spinner positions, and a playSpeed must
         * equal one of these values for indexOf to find it.
         */
        val playSpeedOptions = arrayListOf(0.5f, 1.0f, 1.5f, 2.0f)
    }
}

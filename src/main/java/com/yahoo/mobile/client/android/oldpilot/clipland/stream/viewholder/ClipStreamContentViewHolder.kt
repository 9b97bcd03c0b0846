/*
 * Shows one clip in a vertical stream as a RecyclerView view holder: a looping video player with a
 * bold title and summary, publisher, relative timestamp, bookmark, share and comment controls. The
 * constructor registers the player view with the stream controller and wires the click, seek-bar
 * and telemetry listeners once per holder. bind() then sets the media source and fills the views
 * for a content item, while partialBind() only changes the title's collapsed state from a payload
 * bundle. User actions go to the optional Listener, and streamData holds the last bound item so
 * that handlers act on the current video. onViewRecycled() clears the media source when the holder
 * is reused.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewholder

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.ControlsLayout
import com.dratemex.mobile.client.android.player.ui.PlayerViewEventListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.yahoo.mobile.client.android.abu.common.comments.CanvassManager
import com.yahoo.mobile.client.android.abu.common.comments.view.CommentView
import com.yahoo.mobile.client.android.abu.common.utils.DarkModeStyle
import com.yahoo.mobile.client.android.abu.common.utils.DateUtil
import com.yahoo.mobile.client.android.abu.common.view.expandableview.ScrollExpandableTextView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuPlayerView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerBehavior
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState
import com.yahoo.mobile.client.android.curation.bookmark.utils.showBookmarkActionHandledToast
import com.yahoo.mobile.client.android.curation.bookmark.view.BookmarkButton
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.model.ClipStreamItem
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.vsdk.ClipPlayPauseControlView
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.vsdk.CliplandSeekBarControlView
import com.yahoo.mobile.client.android.oldpilot.clipland.view.ClipScrollExpandableTextView
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.AuthorInfoView
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.convertToBookmarkType
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

/**
 * rootView is the inflated item layout handed to the superclass; create() builds it from
 * item_clip_stream_content.
 */
class ClipStreamContentViewHolder(
    parentViewGroup: ViewGroup,
    val rootView: View,
    private val listener: Listener? = null,
    videoStreamPlayerController: AbuVideoStreamPlayerController
) : ClipAdjustHeightViewHolder<ClipStreamItem>(parentViewGroup, rootView) {

    /**
     * Null until the first content item is bound, so every click handler does nothing before then;
     * handlers read it at click time, so they always act on the item currently bound.
     */
    private var streamData: ClipStreamItem.ClipContentItem? = null

    private val playerView: AbuPlayerView = itemView.findViewById(R.id.video_root_view)
    private val playPauseView: ClipPlayPauseControlView = itemView.findViewById(R.id.video_play_pause)
    private val publisher: AuthorInfoView = itemView.findViewById(R.id.video_publisher)
    private val comment: CommentView = itemView.findViewById(R.id.video_comment)
    private val title: ClipScrollExpandableTextView = itemView.findViewById(R.id.video_title)
    private val videoFullShadow: View = itemView.findViewById(R.id.video_full_shadow)
    private val videoBottomShadow: View = itemView.findViewById(R.id.video_bottom_mask)
    private val timestamp: TextView = itemView.findViewById(R.id.video_timestamp)
    /**
     * The toast is forced to dark style and shown after every click, with the success flag passed
     * through so it can report a failed update too.
     */
    private val bookmarkView: BookmarkButton = itemView.findViewById<BookmarkButton>(R.id.video_bookmark).apply {
        setEventListener(object : BookmarkButton.EventListener {
            override fun onBookmarkButtonClick(id: String, isUpdatedSuccess: Boolean, latestState: BookmarkState) {
                itemView.context.showBookmarkActionHandledToast(latestState, isUpdatedSuccess, false, DarkModeStyle.FORCE_DARK)
            }
        })
    }
    private val shareView: View = itemView.findViewById(R.id.video_share)
    private val bottomButtonContainer = itemView.findViewById<ViewGroup>(R.id.video_bottom_container)

    /**
     * Callbacks to the hosting screen; the holder accepts a null listener, in which case taps are
     * silently dropped and isTabShow is read as false.
     */
    interface Listener {
        fun onDescriptionClicked(video: Video)
        fun onAuthorClicked(video: Video)
        fun onCommentClicked(canvassInfo: Video.CanvassInfo?, title: String)
        fun requestShowTab(show: Boolean)
        fun isTabShow(): Boolean
    }

    // Hides the tab and bottom buttons while the user drags the seek bar
    private val seekBarStatusChangeListener = object : CliplandSeekBarControlView.OnStatusChangeListener {
        // Tab visibility captured at drag start so onUserStopDrag can restore exactly what was
        // shown before, instead of always showing the tab.
        private var originalIsTabShowing = false
        override fun onUserStartDrag() {
            originalIsTabShowing = listener?.isTabShow() ?: false
            listener?.requestShowTab(false)
            bottomButtonContainer.visibility = View.INVISIBLE
        }

        override fun onUserStopDrag() {
            listener?.requestShowTab(originalIsTabShowing)
            bottomButtonContainer.visibility = View.VISIBLE
        }
    }

    init {
        // Registration happens once per holder here, not per bind, so a recycled holder keeps the
        // same controller link.
        videoStreamPlayerController.register(playerView)
        shareView.setOnClickListener {
            streamData?.video?.let { video ->
                shareTheUrl(video.link, video.title)
            }
        }
        // A tap anywhere on the item reveals the tab and toggles playback by simulating a click on
        // the play/pause control.
        itemView.setOnClickListener {
            listener?.requestShowTab(true)
            playPauseView.performClick()
        }

        playerView.findViewById<ControlsLayout>(R.id.clipland_stream_video_controls).let { layout ->
            layout.setIndefinite(true)
            layout.addListener(object : ControlsLayout.VisibilityListener {
                override fun onChromeVisible(visibility: Boolean) {
                    super.onChromeVisible(visibility)
                    // The seek bar is looked up each time the chrome becomes visible and may be
                    // absent, hence the safe call; reassigning the same listener each time is
                    // harmless.
                    layout.findViewById<CliplandSeekBarControlView>(R.id.clipland_stream_playerview_seekbar)?.apply {
                        statusChangeListener = seekBarStatusChangeListener
                    }
                }

                override fun onMoreInfoVisible(cueList: List<Cue>) {
                    super.onMoreInfoVisible(cueList)
                }
            })
        }
        playerView.addPlayerViewEventListener(object : PlayerViewEventListener {
            // When a player is attached it is set to repeat, the bottom buttons are shown and the
            // clip is prepared at its current position.
            override fun bind(player: VDMSPlayer?) {
                player?.setRepeat(true)
                bottomButtonContainer.visibility = View.VISIBLE
                preloadVideo()
            }

            override fun onInitialized() {
                super.onInitialized()
                preloadVideo()
            }

            // Event types are compared as strings: the bottom buttons are hidden while an ad runs
            // and shown again when the video starts.
            override fun onEvent(event: TelemetryEvent) {
                super.onEvent(event)
                event?.let {
                    when (event.type()) {
                        TelemetryEventType.VIDEO_STARTED.toString() -> {
                            bottomButtonContainer.visibility = View.VISIBLE
                        }
                        TelemetryEventType.AD_START_EVENT.toString() -> {
                            bottomButtonContainer.visibility = View.GONE
                        }
                    }
                }
            }
        })
        comment.setOnClickListener {
            // canvassInfo may be null here; the listener receives it as is together with the
            // title.
            streamData?.video?.let { video ->
                listener?.onCommentClicked(video.canvassInfo, video.title)
            }
        }
    }

    /**
     * One object serves both the author view's own callback and a plain view click, so both routes
     * end in the same onAuthorClicked call.
     */
    private val authorClickListener = object : AuthorInfoView.AuthorClickListener, View.OnClickListener {
        override fun onAuthorClick(view: View) {
            handleClick()
        }

        override fun onClick(v: View?) {
            handleClick()
        }

        private fun handleClick() = streamData?.video?.let {
            listener?.onAuthorClicked(it)
        }
    }

    override fun bind(data: ClipStreamItem) {
        // Non-content items are ignored, leaving streamData and the views as they were.
        val item = data as? ClipStreamItem.ClipContentItem ?: return
        streamData = item

        val playerBehavior = playerView.playerViewBehavior as AbuVideoStreamPlayerBehavior
        // take(4) returns the whole title when it is shorter, e.g. title "Hi" gives "CLIPLAND:Hi",
        // and "Weather" gives "CLIPLAND:Weat".
        playerBehavior.setDebugInfo("CLIPLAND:" + item.video.title.take(4))

        // set data source to the playerview
        SapiMediaItem().apply {
            // The media item is identified only by the video uuid, with a fixed experience name.
            setMediaItemIdentifier(SapiMediaItemIdentifier.builder().id(item.video.uuid).build())
            experienceName = "feed-content"
        }.let {
            playerView.setMediaSource(it)
        }

        // render UI
        bookmarkView.setup(item.video.uuid, item.video.type.convertToBookmarkType())
        // The publisher is bound and its click listeners attached only when the view is currently
        // VISIBLE; a hidden publisher keeps whatever it had.
        publisher.takeIf {
            it.visibility == View.VISIBLE
        }?.also {
            item.video.host.let { host ->
                it.bind(host.thumbnailUrl, host.name, item.video.publishedAt)
            }
            it.setOnClickListener(authorClickListener)
            it.setOnAuthorClickListener(authorClickListener)
        }
        title.apply {
            // Text is the title, two newlines, then the summary, or nothing after the newlines
            // when the summary is null, e.g. title "A" and no summary gives "A\n\n" with "A" bold.
            setText(getContentText(item.video.title, "\n\n${item.video.summary ?: ""}"), TextView.BufferType.SPANNABLE)
            // Reset on every bind so a recycled holder doesn't keep a previous item's expanded
            // description.
            isCollapsed = true
            listener = object : ScrollExpandableTextView.Listener {
                override fun isCollapsed(isCollapsed: Boolean) {
                    // The two shadows are mutually exclusive: collapsed shows only the bottom
                    // mask, expanded shows only the full shadow.
                    videoFullShadow.visibility = if (isCollapsed) View.GONE else View.VISIBLE
                    videoBottomShadow.visibility = if (isCollapsed) View.VISIBLE else View.GONE
                }

                override fun onClicked() {
                    streamData?.video?.let {
                        // Qualified this is needed because the text view also has a property named
                        // listener.
                        this@ClipStreamContentViewHolder.listener?.onDescriptionClicked(it)
                    }
                }

                override fun scrollState(approachingTop: Boolean, approachingBottom: Boolean) {
                    super.scrollState(approachingTop, approachingBottom)
                }
            }
        }
        // publishedAt is multiplied by 1000 before formatting, e.g. 60 becomes 60000 milliseconds.
        timestamp.text = DateUtil.getRelativeDateTimeString(timestamp.context, item.video.publishedAt * 1000).toString()

        comment.apply {
            // Comments show only when enabled globally and the video has canvassInfo; setup then
            // uses the count, defaulting to 0.
            visibility = if (CanvassManager.isCommentEnabled && item.video.canvassInfo != null) View.VISIBLE else View.GONE
        }
        if (comment.visibility == View.VISIBLE) {
            comment.setup(item.video.canvassInfo?.commentsCount ?: 0)
        }
    }

    private fun getContentText(title: CharSequence, summary: CharSequence): CharSequence {
        return SpannableStringBuilder().apply {
            append(title)
            append(summary)
            // The bold span covers indexes 0 until title.length of the combined text, e.g. a
            // 5-character title bolds positions 0 to 4 and leaves the summary plain.
            setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

    /**
     * Does nothing when no player is attached; otherwise prepares playback from the player's
     * current position rather than from the start.
     */
    private fun preloadVideo() {
        playerView.player?.also {
            it.prepareToPlay(it.currentPositionMs)
        }
    }

    /**
     * Opens the system share chooser with the title as subject and the link as the shared text.
     */
    private fun shareTheUrl(shareUrl: String, title: String) = itemView.context.let {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, shareUrl)
        }

        it.startActivity(Intent.createChooser(intent, it.getString(R.string.common_share_chooser_title)))
    }

    /**
     * Meant to be called by the adapter when this holder is recycled, so the player drops the old
     * clip's source.
     */
    fun onViewRecycled() {
        playerView.clearMediaSource()
    }

    companion object {

        fun create(
            parent: ViewGroup,
            listener: Listener? = null,
            videoStreamPlayerController: AbuVideoStreamPlayerController
        ) =
            ClipStreamContentViewHolder(
                parent,
                LayoutInflater.from(parent.context).inflate(R.layout.item_clip_stream_content, parent, false),
                listener,
                videoStreamPlayerController
            )

        /**
         * Bundle key read by partialBind from the first payload.
         */
        const val KEY_SHOULD_COLLAPSE = "KEY_SHOULD_COLLAPSE"
    }

    override fun partialBind(payloads: List<Any>) {
        // Only the first payload is read and it must be a Bundle, otherwise nothing changes; a
        // missing key defaults to collapsed.
        val bundle = payloads.getOrNull(0) as? Bundle ?: return
        val isCollapsed = bundle.getBoolean(KEY_SHOULD_COLLAPSE, true)
        title.isCollapsed = isCollapsed
    }
}

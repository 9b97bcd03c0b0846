/*
 * Audio player view that ties a bound player's telemetry to notification-service actions,
 * accessibility descriptions and error snackbars. bind registers a listener on the player and
 * makes this view its media-item response listener, so a successful load flows into preload, which
 * sets the duration description. Playing dispatches a show-notification action, pausing dispatches
 * a pause action and releasing dispatches a stop-service action, each through playbackUseCase.
 * Progress events cache the latest position and duration. Both the playing description and, on a
 * later pause, the paused description read that cache.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseCallback
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseListener
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.dratemex.mobile.client.android.player.ui.PlaybackUseCase
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.R
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.notification.NotificationServiceAction
import com.dratemex.mobile.client.android.player.ui.util.SnackBar
import com.dratemex.mobile.client.android.player.ui.util.TimeFormatUtil

import java.lang.ref.WeakReference

import kotlin.jvm.JvmOverloads

open class AudioPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PlayerView(context, attrs), MediaItemResponseListener {
    /**
     * Set by the first progress event. A pause request before any progress leaves the paused
     * description unset.
     */
    lateinit var playBackProgressTime: PlayBackProgressTime

    /**
     * When false, showErrorToast shows nothing, including for player errors reported to the
     * listener.
     */
    var shouldShowErrorOverlay: Boolean = true

    /**
     * The retry label and generic message are read once at construction and serve as
     * showErrorToast defaults.
     */
    private val retryText = context.getString(R.string.unified_player_retry_text_no_questionMark)
    private val genericErrorMessage =
        context.getString(R.string.vdms_player_generic_error_message)

    /**
     * Icon passed to the show-notification action; it can be overridden through the
     * notificationIconSrc XML attribute.
     */
    @DrawableRes
    var notificationIconResId: Int = R.drawable.ic_audio_notification_default

    /**
     * All notification actions are dispatched through this use case.
     */
    override var playbackUseCase = PlaybackUseCase.AUDIO

    private val vdmsPlayerListener: VDMSPlayerListener = object : VDMSPlayerListener {
        override fun onEvent(event: TelemetryEvent) {
            // Events not listed are ignored. On completion, the description reverts to the
            // completed item's total duration, or an empty duration if it is unknown.
            when (event) {
                is PlayingEvent -> {
                    val ctx = context
                    // The notification is identified by this view's player id and uses
                    // notificationIconResId as its icon.
                    playbackUseCase.dispatchNotificationServiceAction(
                        ctx,
                        NotificationServiceAction.ShowNotification(
                            getPlayerId(), notificationIconResId,
                            PlaybackUseCase.AUDIO
                        )
                    )
                }
                is VideoProgressEvent -> {
                    // Each progress event replaces the cached value, so a later pause reports the
                    // last position received.
                    playBackProgressTime = PlayBackProgressTime(
                        event.currentPositionMs, event.durationMs
                    )
                    setAccessibilityWhilePlaying(playBackProgressTime)
                }
                is PauseRequestedEvent -> {
                    val ctx = context
                    playbackUseCase.dispatchNotificationServiceAction(
                        ctx,
                        NotificationServiceAction.PauseNotification
                    )
                    // This guard is needed because reading an uninitialized lateinit property
                    // throws UninitializedPropertyAccessException.
                    if (this@AudioPlayerView::playBackProgressTime.isInitialized) {
                        setAccessibilityWhilePaused(playBackProgressTime)
                    }
                }
                is PlayerReleasedEvent -> {
                    val ctx = context
                    playbackUseCase.dispatchNotificationServiceAction(
                        ctx,
                        NotificationServiceAction.StopService
                    )
                }
                is VideoCompletedEvent -> setupAccessibility(durationFromMediaItem(event.mediaItem))
            }
        }

        // Player errors show the player's own message with the default retry action, which calls
        // retry on the player.
        override fun onPlayerErrorEncountered(playerError: VDMSPlayerError) {
            val errorMessage = playerError.errorMessage
            showErrorToast(errorMessage)
        }
    }

    init {

        initView()
        // Without attrs, the defaults above stand; the typed array is recycled after both values
        // are read.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.AudioPlayerView).apply {
                shouldShowErrorOverlay =
                    getBoolean(R.styleable.AudioPlayerView_shouldShowErrorOverlay, true)

                notificationIconResId =
                    getResourceId(
                        R.styleable.AudioPlayerView_notificationIconSrc,
                        R.drawable.ic_audio_notification_default
                    )
            }.recycle()
        }
    }

    override fun setupAccessibility() {
        UIAccessibilityUtil.setContentDescriptionAudioPlayerView(this)
    }

    /**
     * Overload that puts a formatted total duration, possibly empty, in the description.
     */
    private fun setupAccessibility(duration: String) {
        UIAccessibilityUtil.setContentDescriptionAudioPlayerView(this, duration)
    }

    private fun setAccessibilityWhilePlaying(playBackProgressTime: PlayBackProgressTime) {
        UIAccessibilityUtil.setContentDescriptionTimeRemainingForAudio(
            this,
            WHILE_PLAYING,
            playBackProgressTime.currentPositionMs,
            playBackProgressTime.durationMs
        )
    }

    /**
     * Both progress overloads pass the cached position and duration to the same utility and differ
     * only in the label.
     */
    private fun setAccessibilityWhilePaused(playBackProgressTime: PlayBackProgressTime) {
        UIAccessibilityUtil.setContentDescriptionTimeRemainingForAudio(
            this,
            WHILE_PAUSED,
            playBackProgressTime.currentPositionMs,
            playBackProgressTime.durationMs
        )
    }

    data class PlayBackProgressTime(
        val currentPositionMs: Long,
        val durationMs: Long
    )

    /**
     * Removing before adding keeps a single registration when the same player is bound again.
     */
    override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        this.player?.removeVDMSPlayerListener(vdmsPlayerListener)
        this.player?.addVDMSPlayerListener(vdmsPlayerListener)
        this.player?.setMediaItemResponseListener(this)
    }

    open fun initView() {
        setupUiElement(R.layout.full_audio_player_layout)
        showErrorToast("Audio Player Not Supported", shouldShowRetryAction = false)
        throw IllegalStateException("Audio Player Not supported")
    }

    /**
     * A successful media-item load goes straight to preload, so the duration description is
     * refreshed.
     */
    override fun onLoadSuccess(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        preload(mediaItem)
    }

    override fun onLoadError(
        mediaItem: MediaItem<*, *, *, *, *, *>?,
        updateMediaItem: WeakReference<MediaItemResponseCallback>?
    ) {
    }

    /**
     * The metadata duration is converted to Long and formatted. A null item, metadata or duration
     * gives an empty duration string instead.
     */
    override fun preload(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        super.preload(mediaItem)
        mediaItem?.metaData?.duration?.toLong()?.let {
            setupAccessibility(TimeFormatUtil.formatTotalTimeAudio(it, context).orEmpty())
        } ?: setupAccessibility("")
    }

    /**
     * Same conversion as preload, but it returns the string; any null along the chain, or a null
     * format result, gives an empty string.
     */
    private fun durationFromMediaItem(mediaItem: MediaItem<*, *, *, *, *, *>?): String =
        mediaItem?.metaData?.duration?.toLong()?.let {
            TimeFormatUtil.formatTotalTimeAudio(it, context)
        }.orEmpty()

    fun setupUiElement(@LayoutRes inflateLayoutId: Int) {
        View.inflate(context, inflateLayoutId, this)
    }

    /**
     * Does nothing unless shouldShowErrorOverlay is set. With the retry action, the snackbar
     * button calls retry on the current player, if any; otherwise a plain snackbar is shown.
     */
    fun showErrorToast(
        errorMessage: String = genericErrorMessage,
        duration: Int = DEFAULT_ERROR_TOAST_DURATION,
        shouldShowRetryAction: Boolean = true,
        action: String = retryText
    ) {
        if (shouldShowErrorOverlay) {
            if (shouldShowRetryAction) {
                SnackBar.showWithAction(
                    context, errorMessage, duration, action
                ) {
                    player?.retry()
                }
            } else {
                SnackBar.show(
                    context,
                    errorMessage,
                    duration
                )
            }
        }
    }

    companion object {
        /**
         * Default snackbar duration for showErrorToast; the value is passed to SnackBar unchanged.
         */
        const val DEFAULT_ERROR_TOAST_DURATION = 3000
        /**
         * Labels passed to the accessibility utility to tell the playing and paused descriptions
         * apart.
         */
        const val WHILE_PLAYING = "Playing"
        const val WHILE_PAUSED = "Listen"
    }
}

package com.dratemex.mobile.client.android.player.ui.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.R
import com.dratemex.mobile.client.android.player.ui.util.OSUtils
import com.dratemex.mobile.client.android.player.ui.util.TextUtil
import com.dratemex.mobile.client.android.safePost

import java.util.Arrays

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmOverloads

/**
 * Util class providing notification view for player, and related manipulation.
 */
@InternalApi
@Suppress("PMD.TooManyMethods", "PMD.ExcessivePublicCount")
class PlayerNotificationManager @JvmOverloads constructor (
    val context: Context,
    val channelId: String?,
    val notificationId: Int,
    val mediaDescriptionAdapter: MediaDescriptionAdapter,
    val notificationListener: NotificationListener? = null) {

    private val useCancelAction: Boolean = true
    /**
     * Ids come from a process-wide counter that is incremented per construction, so two managers
     * in one process never share an id.
     */
    private val instanceId: Int = instanceCounter++
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
    private val telemetryListener: LocalTelemetryListener = LocalTelemetryListener()
    private val actionReceiver: ActionReceiver = ActionReceiver()
    private val intentFilter : IntentFilter = IntentFilter()
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var currentActions: ArrayList<NotificationCompat.Action>? = null
    private val playbackActions: Map<String, NotificationCompat.Action>
    private var player: VDMSPlayer? = null
    var mediaSessionToken: MediaSessionCompat.Token? = null
        set(value) {
            // Assigning a new token rebuilds the shown notification so the media style links to
            // the new session.
            if (field == null || field != value) {
                field = value
                invalidate()
            }
        }
    private val dismissIntent: PendingIntent
    private var receiverRegistered: Boolean = false
    private var bitmapRequestCount: Int = 0

    /**
     * Each setter reposts only when the value changes and the notification is shown, because
     * invalidate checks that it is registered.
     */
    var useNavigationActions: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var usePlayPauseActions: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var useNavigationActionsInCompactView: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var useStopAction: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var colorized: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var useChronometer: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var color: Int = Color.TRANSPARENT
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    @DrawableRes
    var smallIcon: Int = R.drawable.ic_audio_notification_default
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    @Priority
    var defaults: Int = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    @Priority
    var priority: Int = NotificationCompat.PRIORITY_LOW
        /**
         * Sets the priority.
         *
         * @param priority One of PRIORITY_MAX, PRIORITY_HIGH, PRIORITY_DEFAULT, PRIORITY_LOW, or
         * PRIORITY_MIN.
         */
        set(value) {
            if (field != value) {
                // Values outside PRIORITY_MIN to PRIORITY_MAX are rejected before being stored,
                // and an unchanged value is accepted without the check.
                if (value < NotificationCompat.PRIORITY_MIN
                    || value > NotificationCompat.PRIORITY_MAX) {
                    throw IllegalArgumentException()
                }
                field = value
                invalidate()
            }
        }
    @Visibility
    var visibility: Int = NotificationCompat.VISIBILITY_PUBLIC
        set(value) {
            if (field != value) {
                // Only values between VISIBILITY_SECRET and VISIBILITY_PUBLIC are accepted.
                if (value < NotificationCompat.VISIBILITY_SECRET
                    || value > NotificationCompat.VISIBILITY_PUBLIC) {
                    throw IllegalStateException()
                }
                field = value
                invalidate()
            }
        }

    var fastForwardIncrementMs: Long = DEFAULT_FAST_FORWARD_MS.toLong()
        set(incrementMs) {
            if (field != incrementMs) {
                field = incrementMs
                invalidate()
            }
        }

    var rewindIncrementMs: Long = DEFAULT_REWIND_MS.toLong()
        set(incrementMs) {
            if (field != incrementMs) {
                field = incrementMs
                invalidate()
            }
        }

    var badgeIconType: Int = NotificationCompat.BADGE_ICON_SMALL
        set(badgeIconType) {
            // An unchanged value returns early, avoiding a needless repost.
            if (field == badgeIconType) {
                return
            }
            // Only the three NotificationCompat badge constants are accepted.
            if (badgeIconType != NotificationCompat.BADGE_ICON_NONE
                && badgeIconType != NotificationCompat.BADGE_ICON_SMALL
                && badgeIconType != NotificationCompat.BADGE_ICON_LARGE) {
                throw IllegalArgumentException()
            }
            field = badgeIconType
            invalidate()
        }

    init {
        // intentFilter.
        playbackActions = createPlaybackActions(context, instanceId)
        // Every action string, plus dismiss, must be in the filter. Otherwise taps on that button
        // would never reach ActionReceiver.
        for (action in playbackActions.keys){
            intentFilter.addAction(action)
        }
        intentFilter.addAction(ACTION_DISMISS)
        // Build the dismiss intent.
        dismissIntent = createBroadcastIntent(context, instanceId, ACTION_DISMISS)
    }

    /**
     * Start PlayerNotification without any action, this notification might be invalidated by
     * telemetrylistener.
     */
    fun showNotification(player: VDMSPlayer?) {
        // The listener is detached from the previous player before switching, so its events can no
        // longer update this notification.
        this.player?.let {
            it.removeTelemetryListener(telemetryListener)
        }
        this.player = player
        player?.let {
            it.playWhenReady
            it.addTelemetryListener(telemetryListener)
            // Posting and registering happen only for a non-null player. Passing null detaches the
            // old player but leaves any shown notification in place.
            startOrUpdateNotification(null)
        }
    }

    fun hideNotification() {
        cancelNotification(false)
    }

    private fun startOrUpdateNotification(largeIcon: Bitmap?): Notification? {
        // This requires a player. Without one, nothing is posted or updated.
        val player : VDMSPlayer = player ?: return null
        val state = player.engineState
        // The notification counts as playing only when the engine is prepared or playing and
        // playWhenReady is set. This value drives ongoing, which hides the cancel button and keeps
        // the notification from being swiped away.
        val isPlaying : Boolean = (state != null)
            && (state.inPreparedState() || state.inPlayingState())
            && player.playWhenReady
        val builder = createNotification(player, notificationBuilder, isPlaying, largeIcon)
        notificationBuilder = builder
        return if (builder != null) {
            val notification = builder.build()
            notificationManager.notify(notificationId, notification)
            // The receiver is registered lazily, on the first successful post. This flag doubles
            // as the "notification is shown" state that invalidate, the bitmap callback and the
            // receiver all check.
            if (!receiverRegistered) {
                receiverRegistered = true
                OSUtils.registerReceiverNotExported(context, actionReceiver, intentFilter)
            }
            notificationListener?.onNotificationPosted(notificationId, notification, isPlaying)
            notification
        } else {
            // A null builder removes the notification and unregisters the receiver.
            cancelNotification(false)
            null
        }
    }

    private fun cancelNotification(dismissedByUser: Boolean) {
        // Cancelling is a no-op unless the notification was posted, so repeated hide or dismiss
        // calls never unregister twice or notify the listener twice.
        if (receiverRegistered) {
            receiverRegistered = false
            notificationManager.cancel(notificationId)
            context.unregisterReceiver(actionReceiver)
            // Detaching the telemetry listener here stops playback events from re-posting a
            // notification the user dismissed. showNotification must be called again to resume
            // updates.
            player?.removeTelemetryListener(telemetryListener)
            notificationListener?.onNotificationCancelled(notificationId, dismissedByUser)
        }
    }

    fun createNotification(
        player: VDMSPlayer,
        builder: NotificationCompat.Builder?,
        ongoing: Boolean,
        largeIcon: Bitmap?): NotificationCompat.Builder? {
        var builder = builder
        val actionNames = getActions(player)
        val actions = actionNames.filter { playbackActions.containsKey(it) }.mapNotNull { playbackActions.get(it) }
        // The builder is rebuilt only when the action list changes, because actions added to a
        // builder accumulate. Reusing it with a different set would leave stale buttons. The list
        // equality relies on the same cached Action instances from playbackActions.
        if (builder == null || actions != currentActions) {
            builder  = NotificationCompat.Builder(context, channelId!!)
            currentActions = ArrayList(actions)
            for (action in actions) {
                builder.addAction(action)
            }
        }
        val mediaStyle = androidx.media.app.NotificationCompat.MediaStyle()
        if (mediaSessionToken != null) {
            mediaStyle.setMediaSession(mediaSessionToken)
        }
        val showButtonsInCompactView = getActionIndicesForCompactView(actionNames, player)
        mediaStyle.setShowActionsInCompactView(*showButtonsInCompactView)
        // The cancel button is shown only while not playing. Both it and swipe-away send the
        // dismiss broadcast.
        mediaStyle.setShowCancelButton(!ongoing)
        mediaStyle.setCancelButtonIntent(dismissIntent)
        builder.setStyle(mediaStyle)
        // Swiping the notification away fires the dismiss intent, which cancels it and reports
        // dismissedByUser as true.
        builder.setDeleteIntent(dismissIntent)
        builder.setBadgeIconType(badgeIconType)
            .setOngoing(ongoing)
            .setColor(color)
            .setColorized(colorized)
            .setSmallIcon(smallIcon)
            .setVisibility(visibility)
            .setPriority(priority)
            .setDefaults(defaults)

        // The chronometer start time is set back by the current position. For example, at 30 000
        // ms into the media, the shown timer starts at 0:30. It is skipped during ads and while
        // paused.
        if (OSUtils.isOreoOrGreater() && useChronometer && !player.isPlayingAd && player.playWhenReady) {
            builder.setWhen(System.currentTimeMillis() - player.currentPositionMs)
                .setShowWhen(true)
                .setUsesChronometer(true)
        } else {
            builder.setShowWhen(false)
                .setUsesChronometer(false)
        }

        builder.setContentTitle(TextUtil.decodeHtml(mediaDescriptionAdapter.getCurrentContentTitle(player)))
        builder.setContentText(TextUtil.decodeHtml(mediaDescriptionAdapter.getCurrentContentText(player)))
        builder.setSubText(TextUtil.decodeHtml(mediaDescriptionAdapter.getCurrentSubText(player)))
        // Each icon request without a supplied bitmap bumps the counter. For example, after three
        // updates the counter is 3, and only the callback created with tag 3 can apply its bitmap.
        // A non-null bitmap returned synchronously is used at once.
        val largeIconFinal = largeIcon ?: mediaDescriptionAdapter.getCurrentLargeIcon(
            player, BitmapCallback(++bitmapRequestCount))
        builder.setLargeIcon(largeIconFinal)
        builder.setContentIntent(mediaDescriptionAdapter.createCurrentContentIntent(player))
        return builder
    }

    fun getActionIndicesForCompactView(
        actionNames: List<String>,
        player: VDMSPlayer?
    ): IntArray {
        // indexOf returns -1 when an action is absent, for instance when play/pause actions are
        // disabled. The compact view then shows no buttons.
        val pauseIndex = actionNames.indexOf(ACTION_PAUSE)
        val playIndex = actionNames.indexOf(ACTION_PLAY)
        val actionIndicesForCompactView = IntArray(3)
        val playWhenReady = player!!.playWhenReady
        var actionCount = 0
        // providing sensible defaults.
        if (pauseIndex != -1 && playWhenReady) {
            actionIndicesForCompactView[actionCount++] = pauseIndex
        } else if (playIndex != -1 && !playWhenReady) {
            actionIndicesForCompactView[actionCount++] = playIndex
        }
        // The array is trimmed to the filled count. At most one index, pause or play, is ever
        // chosen out of the three slots.
        return Arrays.copyOf(actionIndicesForCompactView, actionCount)
    }

    fun getActions(player: VDMSPlayer?): List<String> {
        val isAd = player != null && player.isPlayingAd
        // Seek and skip buttons are hidden during ads and when their increment is zero or
        // negative. The receiver repeats the increment check before seeking.
        val enableSeeking = !isAd
            && (rewindIncrementMs > 0)
        val enableSkipping = !isAd
            && (fastForwardIncrementMs > 0)
        val stringActions = mutableListOf<String>()
        if (enableSeeking) {
            stringActions.add(ACTION_REWIND)
        }
        if (usePlayPauseActions) {
            // The choice between pause and play follows the engine's playing state, while the
            // compact-view choice follows playWhenReady. The two can differ while buffering.
            if (player?.engineState?.inPlayingState() == true) {
                stringActions.add(ACTION_PAUSE)
            } else {
                stringActions.add(ACTION_PLAY)
            }
        }
        if (enableSkipping) {
            stringActions.add(ACTION_FAST_FORWARD)
        }
        if (useStopAction) {
            stringActions.add(ACTION_STOP)
        }
        if (useCancelAction) {
            stringActions.add(ACTION_CANCEL)
        }
        return stringActions
    }

    /**
     * Invalidates the notification, updating its contents if it is shown. If the notification is
     * shown, its contents are updated immediately.
     */
    fun invalidate() {
        // When nothing is shown, this does nothing. New settings take effect on the next post.
        if (receiverRegistered) {
            startOrUpdateNotification(null)
        }
    }

    /**
     * A bridge interface to retrieve notification information (title, content, icons, etc) from the
     * player, for notification to use.
     */
    interface MediaDescriptionAdapter {
        /**
         * Gets the content title for the the [VDMSPlayer]'s current media item.
         */
        fun getCurrentContentTitle(player: VDMSPlayer?): String?

        /**
         * Creates a content [PendingIntent] to be set as the [Notification.contentIntent].
         */
        fun createCurrentContentIntent(player: VDMSPlayer?): PendingIntent?

        /**
         * Gets the content text for the player's current media item.
         */
        fun getCurrentContentText(player: VDMSPlayer?): String?

        /**
         * Gets the content sub text for the player's current media item.
         */
        fun getCurrentSubText(player: VDMSPlayer?): String? { return null }

        /**
         * Get a sync or an async large icon for the player's current media item.
         */
        fun getCurrentLargeIcon(
            player: VDMSPlayer?,
            callback: BitmapCallback?
        ): Bitmap?
    }

    /** Receives an asynchronously loaded large icon and updates the notification with it. */
    inner class BitmapCallback(private val notificationTag: Int) {
        /**
         * Called when the bitmap is ready to display.
         */
        fun onBitmap(bitmap: Bitmap?) {
            if (bitmap != null) {
                // The bitmap may arrive on any thread. Posting to the main-looper handler keeps
                // notification updates and the counter check on the main thread.
                handler.safePost(object : SafeRunnable() {
                    override fun safeRun() {
                        // Only apply the icon if no newer request was made and the notification is still shown.
                        if (notificationTag == bitmapRequestCount && receiverRegistered) {
                            startOrUpdateNotification(bitmap)
                        }
                    }
                })
            }
        }
    }

    interface NotificationListener {
        /**
         * Called after player notification posted.
         *
         * @param  notificationId The id of the notification.
         * @param  notification The the posted Notification.
         * @param  ongoing Whether the notification is ongoing. If true, the Notification
         * won't be cleared by the user when the user clicks the Clear All button and will not be destroyed
         * if the user taps the Notification in the notification drawer.
         */
        fun onNotificationPosted(notificationId: Int, notification: Notification?, ongoing: Boolean) {
        }

        /**
         * Called after player notification canceled.
         *
         * @param  notificationId The id of the notification.
         * @param  dismissedByUser Whether the notification have been dismissed by user.
         */
        fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {}
    }

    /**
     * Telemetry listener, int charge of event handling for invalidating notification.
     */
    private inner class LocalTelemetryListener : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            if (event is PlayingEvent
                || event is PauseRequestedEvent
            ) {
                // Playing and pause-requested events repost so the play/pause button and ongoing
                // state track playback.
                startOrUpdateNotification(null)
            }
        }
    }

    /** Receives user actions through Broadcast from player notification.  */
    private inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val player = player
            // Broadcasts that are still queued after cancellation are ignored, because the flag is
            // already false.
            if (player == null || !receiverRegistered) {
                return
            }
            // A missing extra defaults to this instance's id and is accepted. Intents carrying
            // another instance's id are ignored, so several managers can share the same action
            // strings.
            val instanceId = intent.getIntExtra(EXTRA_INSTANCE_ID, this@PlayerNotificationManager.instanceId)
            if (instanceId != this@PlayerNotificationManager.instanceId) {
                return
            }
            val action = intent.action ?: return
            when (action) {
                ACTION_PLAY->{
                    player.play()
                }
                ACTION_PAUSE->{
                    player.pause()
                }
                ACTION_CANCEL->{
                    cancelNotification(true)
                }
                ACTION_DISMISS->{
                    cancelNotification(true)
                }
                ACTION_FAST_FORWARD->{
                    if (fastForwardIncrementMs > 0) {
                        // The target is clamped to the range 0 to durationMs. For example, at
                        // position 55 000 with duration 60 000 and a 10 000 increment, the seek
                        // goes to 60 000.
                        player.seek((player.currentPositionMs + fastForwardIncrementMs)
                                .coerceAtMost(
                                    player.durationMs
                                ).coerceAtLeast(0))
                    }
                }
                ACTION_REWIND->{
                    if (rewindIncrementMs > 0) {
                        // For example, at position 4 000 with a 10 000 increment, the seek goes to
                        // 0 rather than -6 000.
                        player.seek((player.currentPositionMs - rewindIncrementMs)
                            .coerceAtLeast(0)
                            .coerceAtLeast(0))
                    }
                }
                ACTION_STOP->{
                    player.stop()
                }
                else -> {
                }
            }
        }
    }

    /** Allowed notification priority values.  */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        NotificationCompat.PRIORITY_MAX,
        NotificationCompat.PRIORITY_HIGH,
        NotificationCompat.PRIORITY_DEFAULT,
        NotificationCompat.PRIORITY_LOW,
        NotificationCompat.PRIORITY_MIN
    )
    annotation class Priority

    /** Allowed notification channel importance values.  */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(IMPORTANCE_UNSPECIFIED, IMPORTANCE_NONE, IMPORTANCE_MIN, IMPORTANCE_LOW, IMPORTANCE_DEFAULT, IMPORTANCE_HIGH)
    annotation class Importance

    /** Allowed notification visibility values.  */
    @Retention(AnnotationRetention.SOURCE)
    @InternalApi
    @IntDef(
        NotificationCompat.VISIBILITY_SECRET,
        NotificationCompat.VISIBILITY_PRIVATE,
        NotificationCompat.VISIBILITY_PUBLIC)
    annotation class Visibility

    companion object {
        const val TAG : String = "PlayerNotificationMngr"
        const val DEFAULT_FAST_FORWARD_MS = 10000
        const val DEFAULT_REWIND_MS = 10000
        const val IMPORTANCE_UNSPECIFIED: Int = -1000
        const val IMPORTANCE_NONE: Int = 0
        const val IMPORTANCE_MIN: Int = 1
        const val IMPORTANCE_LOW: Int = 2
        const val IMPORTANCE_DEFAULT: Int = 3
        const val IMPORTANCE_HIGH: Int = 4

        /**
         * Action which triggers a [VDMSPlayer.play] command.
         */
        const val ACTION_PLAY  = "com.com.dratemex.mobile.client.android.player.play"

        /**
         * Action which triggers a [VDMSPlayer.pause] command.
         */
        const val ACTION_PAUSE : String = "com.dratemex.mobile.client.android.player.pause"

        /**
         * Action which triggers a [VDMSPlayer.stop] command.
         */
        const val ACTION_STOP : String = "com.dratemex.mobile.client.android.player.stop"

        /**
         * Action which seeks forward by the fast forward increment.
         */
        const val ACTION_FAST_FORWARD : String = "com.dratemex.mobile.client.android.player.ffwd"

        /**
         * Action which seeks back by the rewind increment.
         */
        const val ACTION_REWIND : String = "com.dratemex.mobile.client.android.player.rewind"

        /**
         * Action which triggers canceling the notification.
         */
        const val ACTION_CANCEL : String = "com.dratemex.mobile.client.android.player.cancel"

        /**
         * Action which triggers dismissing the notification.
         */
        private const val ACTION_DISMISS = "com.dratemex.mobile.client.android.player.dismiss"
        /**
         * Key for the `int` instance id added to notification action [Intent]s.
         */
        const val EXTRA_INSTANCE_ID : String = "INSTANCE_ID"
        private var instanceCounter: Int = 0

        @JvmOverloads
        /**
         * Creates an instance from a notification channel id.
         *
         * @param context       A [Context].
         * @param channelId     The id of a notification channel.
         * @param channelName   A string resource identifier for the user visible name of the channel.
         * The recommended maximum length is 40 characters. The string may be truncated if it is too long.
         * @param channelDescription A string resource identifier for the user visible description of the
         * channel, or 0 if no description is provided. The recommended maximum length is 300 characters.
         * The value may be truncated if it is too long.
         * @param notificationId The id with which the notification will be posted
         * @param notificationListener The listener for notification events
         */
        fun createWithNotificationChannel(
            context: Context,
            channelId: String?,
            @StringRes channelName: Int,
            @StringRes channelDescription: Int,
            notificationId: Int,
            mediaDescriptionAdapter: MediaDescriptionAdapter,
            notificationListener: NotificationListener? = null): PlayerNotificationManager {
            // The channel is created with low importance before the manager is built, so that
            // posting to it works on Oreo and later.
            createNotificationChannel(
                context,
                channelId,
                channelName,
                channelDescription,
                IMPORTANCE_LOW)
            return PlayerNotificationManager(
                context,
                channelId,
                notificationId,
                mediaDescriptionAdapter,
                notificationListener)
        }

        private fun createBroadcastIntent(
            context: Context,
            instanceId: Int,
            action: String) : PendingIntent = PendingIntent.getBroadcast(
                context,
                instanceId,
                Intent(action).setPackage(context.packageName).putExtra(EXTRA_INSTANCE_ID, instanceId),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        /**
         * The Actions are built once per instance and reused, so their identity stays stable
         * across the equality check in createNotification.
         */
        private fun createPlaybackActions(context: Context, instanceId: Int) : MutableMap<String, NotificationCompat.Action> {
            return mutableMapOf<String, NotificationCompat.Action>().also { map ->
            map[ACTION_PLAY] = NotificationCompat.Action(
                    R.drawable.ic_play_notification,
                    context.getString(R.string.vdms_play_description),
                    createBroadcastIntent(context, instanceId, ACTION_PLAY))
                map[ACTION_PAUSE] = NotificationCompat.Action(
                    R.drawable.ic_pause_notification,
                    context.getString(R.string.vdms_pause_description),
                    createBroadcastIntent(context, instanceId, ACTION_PAUSE))
                map[ACTION_STOP] = NotificationCompat.Action(
                    R.drawable.ic_stop,
                    context.getString(R.string.vdms_stop_description),
                    createBroadcastIntent(context, instanceId, ACTION_STOP))
                map[ACTION_REWIND] = NotificationCompat.Action(
                    R.drawable.ic_baseline_replay_10_24px,
                    context.getString(R.string.vdms_rewind_description),
                    createBroadcastIntent(context, instanceId, ACTION_REWIND))
                map[ACTION_FAST_FORWARD] = NotificationCompat.Action(
                    R.drawable.ic_baseline_forward_10_24px,
                    context.getString(R.string.vdms_fastforward_description),
                    createBroadcastIntent(context, instanceId, ACTION_FAST_FORWARD))
                map[ACTION_CANCEL] = NotificationCompat.Action(
                    R.drawable.ic_close,
                    context.getString(R.string.vdms_cancel_description),
                    createBroadcastIntent(context, instanceId, ACTION_CANCEL))
            }
        }

        /**
         * Create a notification channel of player
         *
         * @param context            A [Context].
         * @param id                 The channel's id, used to post notifications to the channel. The
         * recommended maximum length is 1024 characters. The system will silently truncate strings
         * longer than that.
         * @param nameResourceId     A string resource identifier for the user visible name of the
         * channel. The recommended maximum length is 40 characters. The string may be truncated if it
         * is too long.
         * @param descriptionResourceId A string resource identifier for the user visible description of
         * the channel.
         * @param importance         The importance of the channel. This controls how interruptive
         * notifications posted to this channel are. One of [NotificationManager.IMPORTANCE_UNSPECIFIED],
         * [NotificationManager.IMPORTANCE_NONE], [NotificationManager.IMPORTANCE_MIN],
         * [NotificationManager.IMPORTANCE_LOW], [NotificationManager.IMPORTANCE_DEFAULT]
         * or [NotificationManager.IMPORTANCE_HIGH].
         */
        fun createNotificationChannel(
            context: Context,
            id: String?,
            @StringRes nameResourceId: Int,
            @StringRes descriptionResourceId: Int,
            @Importance importance: Int
        ) {
            // Channels exist only from Oreo on. Older versions skip this, and the channel id is
            // then only passed to the builder.
            if (OSUtils.isOreoOrGreater()) {
                val notificationManager: NotificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val channel: NotificationChannel =
                    NotificationChannel(id, context.getString(nameResourceId), importance)
                // A description id of 0 means no description is set.
                if (descriptionResourceId != 0) {
                    channel.description = context.getString(descriptionResourceId)
                }
                // Creating a channel that already exists with the same id updates its name and
                // description rather than duplicating it.
                notificationManager.createNotificationChannel(channel)
            }
        }
    }
}

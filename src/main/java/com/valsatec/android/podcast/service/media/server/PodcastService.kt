/*
 * Runs a media3 session service that plays podcast episodes through one ExoPlayer and stores
 * listening progress in the podcast database. onCreate opens the database, builds the player and
 * session, and creates the package validator that onGetSession uses to admit or refuse
 * controllers. The inner PlaybackListener saves progress on selected player events and through a
 * main-looper handler loop that repeats while playWhenReady is true. Every save goes through
 * saveNowPlayToEpisodePlayedRecordIfValid, which turns an episode media id into an
 * EpisodePlayedRecord and inserts it on the IO dispatcher. releaseResources tears the session,
 * player, handler loop and coroutine job down, and both onDestroy and onTaskRemoved call it.
 */
package com.valsatec.android.podcast.service.media.server

import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.valsatec.android.podcast.service.R
import com.valsatec.android.podcast.service.database.PodcastDatabase
import com.valsatec.android.podcast.service.database.PodcastDatabaseProvider
import com.valsatec.android.podcast.service.media.client.NOTHING_PLAYING
import com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord
import com.valsatec.android.podcast.service.utils.MediaIdUtil
import com.valsatec.android.podcast.service.utils.duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PodcastService : MediaSessionService(), MediaSession.Callback {

    /**
     * Set in onCreate from the lazy player, so both names refer to the same ExoPlayer instance.
     */
    private lateinit var currentPlayer: ExoPlayer
    private lateinit var mediaSession: MediaSession
    private lateinit var episodeRecordsDB: PodcastDatabase
    private lateinit var packageValidator: PackageValidator
    /**
     * Position last captured for lastItem; when the item changes, onEvents saves the previous item
     * with this value rather than with the new item's position.
     */
    var lastPlayProgressMillis: Long = 0L

    private val audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
        .setUsage(C.USAGE_MEDIA)
        .build()

    private val playerListener = PlaybackListener()
    /**
     * Built on first access, which happens in onCreate. Passing true with the attributes lets the
     * player handle audio focus itself, and the listener is attached once, at build time.
     */
    private val player by lazy { ExoPlayer.Builder(this)
        .setAudioAttributes(audioAttributes, true)
        .setWakeMode(C.WAKE_MODE_NETWORK)
        .setHandleAudioBecomingNoisy(true)
        .build().also { it.addListener(playerListener) }
    }
    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the others; cancelling it
     * in releaseResources cancels the scope's remaining work except the NonCancellable inserts.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * A position within this margin of the end is saved as the full duration, for example duration
     * 600000 and position 599500 give a gap of 500, so 600000 is stored.
     */
    private val endThresholdMillis = 1000L
    /**
     * Item that onEvents last saw as current, or NOTHING_PLAYING when the player had none.
     */
    var lastItem: MediaItem = NOTHING_PLAYING

    /**
     * Removing the handler callbacks and clearing playWhenReady both stop the periodic save loop,
     * so no pending run reaches the released player or reschedules itself.
     */
    fun releaseResources() {
        mediaSession.release()
        player.removeListener(playerListener)
        player.release()
        playWhenReady = false
        handler.removeCallbacksAndMessages(null)
        job.cancel()
    }

    /**
     * Items with no media id, no positive duration, or equal to NOTHING_PLAYING are ignored, so
     * nothing is written while nothing is playing.
     */
    fun saveNowPlayToEpisodePlayedRecordIfValid(item: MediaItem?, position: Long) {
        if (item != null && item != NOTHING_PLAYING && item.mediaId.isNotEmpty() && item.duration > 0) {
            val positionToSave = if (item.duration - position < endThresholdMillis) item.duration else position
            val dataIds = MediaIdUtil.getDataIds(item.mediaId)
            val type = MediaIdUtil.getTypeForMediaId(item.mediaId)
            // Only EPISODE ids that split into exactly two parts produce a record, the first part
            // being the podcast id and the second the episode id.
            val pr = if (dataIds.size == 2 && type == MediaIdUtil.Type.EPISODE && item.duration > 0) {
                EpisodePlayedRecord(
                    podcastId = dataIds[0],
                    episodeId = dataIds[1],
                    progressMillis = positionToSave,
                    lastUpdateTimeMillis = System.currentTimeMillis()
                )
            } else {
                // Any other id shape or type yields EMPTY_RECORD, which the check below turns into
                // no write.
                EpisodePlayedRecord.EMPTY_RECORD
            }
            if (pr != EpisodePlayedRecord.EMPTY_RECORD) {
                // The insert runs on the IO dispatcher and is not cancelled when
                // releaseResources cancels the job.
                scope.launch(Dispatchers.IO + NonCancellable) {
                    episodeRecordsDB.episodePlayedRecordsDao().insertRecord(pr)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The database is opened before the player is built, because the listener attached to the
        // player may save records as soon as playback starts.
        episodeRecordsDB = PodcastDatabaseProvider.getDatabase(this)
        currentPlayer = player

        // Tapping the session's notification or UI opens the app's launch activity; FLAG_IMMUTABLE
        // keeps receivers from filling in the intent.
        val sessionActivityPendingIntent =
            PendingIntent.getActivity(
                this,
                0,
                packageManager.getLaunchIntentForPackage(packageName),
                PendingIntent.FLAG_IMMUTABLE
            )

        mediaSession =
            MediaSession.Builder(this, currentPlayer)
                .setCallback(this)
                .setSessionActivity(sessionActivityPendingIntent)
                .build()

        // The validator reads the allowed caller list from an XML resource and must exist before
        // onGetSession runs.
        packageValidator = PackageValidator(this, R.xml.pct_service_allowed_media_browser_callers)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    /**
     * Checks run in order: the Bluetooth package is always refused, a platform MediaController the
     * session reports as trusted is accepted, and every other caller must pass the package
     * validator.
     */
    @OptIn(UnstableApi::class)
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {

        val requestPackage = controllerInfo.packageName
        val requestUid = controllerInfo.uid

        if ("com.android.bluetooth" == requestPackage) {
            return null
        }

        // Platform media controllers connect without a known package check when the
        // platform vouches for the connecting controller
        if ("android.media.session.MediaController" == controllerInfo.packageName &&
            controllerInfo.isTrusted) {
            return mediaSession
        }

        val isKnownCaller = packageValidator.isKnownCaller(requestPackage, requestUid)

        if (!isKnownCaller) {
            // If the request comes from an untrusted package, reject the connection.
            return null
        }

        // Otherwise, return the session for the trusted package.
        return mediaSession
    }

    /**
     * Progress is saved while the player still holds the current item and position, before stop
     * and release clear them.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        val item = currentPlayer.currentMediaItem
        saveNowPlayToEpisodePlayedRecordIfValid(item, currentPlayer.currentPosition)

        super.onTaskRemoved(rootIntent)
        currentPlayer.stop()
        releaseResources()
        stopSelf()
    }

    /**
     * Runs save callbacks on the main thread, the thread the player was built on in onCreate, so
     * the player is queried from its own thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Gates the save loop: a run reschedules itself only while this is true.
     */
    private var playWhenReady = true
    private val saveIntervalMillis = 1_000L
    /**
     * Within the last 3000 ms saves happen every 100 ms instead of every 1000 ms, for example
     * duration 60000 and position 58000 leave 2000, so the 100 ms interval is used.
     */
    private val nearEndSaveIntervalMillis = 100L
    private val nearEndWindowMillis = 3000L

    inner class PlaybackListener: Player.Listener {
        // Saves the position periodically, more often when playback is close to the end.
        fun scheduleSavePosition() {
            val nearEnd = currentPlayer.duration - currentPlayer.currentPosition < nearEndWindowMillis
            handler.postDelayed({
                saveNowPlayToEpisodePlayedRecordIfValid(player.currentMediaItem, player.currentPosition)
                // Kept in step only while the item is unchanged, so an item switch is still
                // handled by onEvents with the old item's own position.
                if (player.currentMediaItem == lastItem) lastPlayProgressMillis = player.currentPosition
                if (playWhenReady)
                    scheduleSavePosition()
            }, if (nearEnd) nearEndSaveIntervalMillis else saveIntervalMillis)
        }

        /**
         * Translates each event into a name; the save logic below ignores that text.
         */
        override fun onEvents(player: Player, events: Player.Events) {
            var eventsString = ""
            for (i in 0..<events.size()) {
                eventsString += when (events[i]) {
                    0 -> "EVENT_TIMELINE_CHANGED"                                         // 0
                    1 -> "EVENT_MEDIA_ITEM_TRANSITION"                                    // 1
                    2 -> "EVENT_TRACKS_CHANGED"                                           // 2
                    3 -> "EVENT_IS_LOADING_CHANGED"                                       // 3
                    4 -> "EVENT_PLAYBACK_STATE_CHANGED"                                   // 4
                    5 -> "EVENT_PLAY_WHEN_READY_CHANGED"                                  // 5
                    6 -> "EVENT_PLAYBACK_SUPPRESSION_REASON_CHANGED"                      // 6
                    7 -> "EVENT_IS_PLAYING_CHANGED"                                       // 7
                    8 -> "EVENT_REPEAT_MODE_CHANGED"                                      // 8
                    9 -> "EVENT_SHUFFLE_MODE_ENABLED_CHANGED"                             // 9
                    10 -> "EVENT_PLAYER_ERROR"                                            // 10
                    11 -> "EVENT_POSITION_DISCONTINUITY"                                  // 11
                    12 -> "EVENT_PLAYBACK_PARAMETERS_CHANGED"                             // 12
                    13 -> "EVENT_AVAILABLE_COMMANDS_CHANGED"                              // 13
                    14 -> "EVENT_MEDIA_METADATA_CHANGED"                                  // 14
                    15 -> "EVENT_PLAYLIST_METADATA_CHANGED"                               // 15
                    16 -> "EVENT_SEEK_BACK_INCREMENT_CHANGED"                             // 16
                    17 -> "EVENT_SEEK_FORWARD_INCREMENT_CHANGED"                          // 17
                    18 -> "EVENT_MAX_SEEK_TO_PREVIOUS_POSITION_CHANGED"                   // 18
                    19 -> "EVENT_TRACK_SELECTION_PARAMETERS_CHANGED"                      // 19
                    20 -> "EVENT_AUDIO_ATTRIBUTES_CHANGED"                                // 20
                    21 -> "EVENT_AUDIO_SESSION_ID"                                        // 21
                    22 -> "EVENT_VOLUME_CHANGED"                                          // 22
                    23 -> "EVENT_SKIP_SILENCE_ENABLED_CHANGED"                            // 23
                    24 -> "EVENT_SURFACE_SIZE_CHANGED"                                    // 24
                    25 -> "EVENT_VIDEO_SIZE_CHANGED"                                      // 25
                    26 -> "EVENT_RENDERED_FIRST_FRAME"                                    // 26
                    27 -> "EVENT_CUES"                                                    // 27
                    28 -> "EVENT_METADATA"                                                // 28
                    29 -> "EVENT_DEVICE_INFO_CHANGED"                                     // 29
                    30 -> "EVENT_DEVICE_VOLUME_CHANGED"                                   // 30
                    else -> events[i].toString()
                }
                eventsString += ", "
            }
            super.onEvents(player, events)
            // Only seeks, item transitions, play-when-ready changes and playing-state changes lead
            // to a save; any other batch returns here.
            if (!events.contains(Player.EVENT_POSITION_DISCONTINUITY) &&
                !events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION) &&
                !events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED) &&
                !events.contains(Player.EVENT_IS_PLAYING_CHANGED)) {
                return
            }
            // On an item switch the previous item is saved with its last captured position before
            // the new item and its position are adopted.
            if (player.currentMediaItem != lastItem) {
                saveNowPlayToEpisodePlayedRecordIfValid(lastItem, lastPlayProgressMillis)
                lastItem = player.currentMediaItem ?: NOTHING_PLAYING
                lastPlayProgressMillis = player.currentPosition
            }
            // The current item is saved on every qualifying batch, whether or not the item
            // changed.
            saveNowPlayToEpisodePlayedRecordIfValid(player.currentMediaItem, player.currentPosition)
            lastPlayProgressMillis = player.currentPosition
        }

        /**
         * True starts a save loop; false leaves any pending run to save once and stop.
         */
        override fun onPlayWhenReadyChanged(plwr: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(plwr, reason)
            playWhenReady = plwr
            if (plwr) {
                scheduleSavePosition()
            }
        }

        /**
         * An error clears the flag so the save loop stops rescheduling.
         */
        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            playWhenReady = false
        }

    }

    companion object {
        const val NO_FLAGS = 0
    }
}

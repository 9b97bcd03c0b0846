/*
 * Turns a playlist of media items into ExoPlayer media items on demand. For each entry it first
 * gets an ad nonce from the PAL wrapper, then asks the entry's delegate to resolve it, passing
 * listener objects that hold this resolver; processMediaItems puts resolved items into the player.
 * A player listener restarts a main-thread runnable that polls once a second and resolves the next
 * entry when fewer than five seconds of the current one remain. currentIndex, preloadIndex,
 * pendingItem and pendingPositionMs are shared by these paths and by the skip and jump calls.
 * release detaches the listener, stops the polling, cancels the pending request and cancels the
 * coroutine scope.
 */
package com.dratemex.mobile.client.android.player

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.analytics.events.player.VideoRequestEvent
import com.dratemex.mobile.client.android.commondatautils.PalConstants
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.AdsPlayerInfo
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import com.dratemex.mobile.client.android.mediaitemprovider.data.WrapperType
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalManagerWrapper
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalRequestBuilderParams
import com.dratemex.mobile.client.android.mediaitemprovider.utils.MediaItemPalUtil
import com.dratemex.mobile.client.android.player.extensions.AbstractEventListener
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseCallback
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.safePost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max

/**
 * Registers itself with the player when built, so release must be called once the resolver is no
 * longer used.
 */
@InternalApi
@UnstableApi
class MediaItemResolver(
        val vdmsPlayerImpl: VDMSPlayerImpl,
        val exoPlayer: ExoPlayer,
        val videoAPITelemetryListener: VideoAPITelemetryListener<*>,
        val mediaItemResponseListener: MediaItemResponseListener,
        val playbackEventListener: PlaybackEventListener,
        val mediaItemList: List<MediaItem<*, *, *, *, *, *>>,
        val task: CoroutineScope,
        val palManagerWrapper: PalManagerWrapper,
        val reload: Boolean = false,
) : MediaItemResponseCallback {
    /**
     * Each call to resolve or resolveWholePlaylist overwrites this, so release can cancel only the
     * most recent request.
     */
    private var pendingRequest: MediaItemRequest? = null
    /**
     * A non-null value means a jump or skip is waiting: the next processed response seeks to
     * pendingPositionMs, then both are reset.
     */
    private var pendingItem: MediaItem<*, *, *, *, *, *>? = null
    /**
     * Playlist index of the most recently processed response. It starts at -1, so loadedMediaItem
     * returns null until a response has arrived.
     */
    private var currentIndex = -1

    private var pendingPositionMs = -1L
    /**
     * Index already sent to resolve by preloading, so the once-a-second poll does not request the
     * same entry again. It is reset whenever a response is processed.
     */
    private var preloadIndex = -1
    private val handler = Handler(Looper.getMainLooper())
    private val playerEventListener = PlayerEventListener()
    /**
     * Runs after playerEventListener is set, because properties and init blocks run in the order
     * they are declared.
     */
    init {
        exoPlayer.addListener(
            playerEventListener
        )
    }
    private val preloadRunnable = PreloadRunnable()

    /**
     * Suspends until the PAL wrapper calls back. Success resumes with the nonce and records how
     * long it took and the init flag. Failure records error values and resumes with Not_Available,
     * so resolving still goes ahead.
     */
    private suspend fun getNonceString(
        mediaItem: MediaItem<*, *, *, *, *, *>,
        requestParams: PalRequestBuilderParams
    ): NonceString = suspendCoroutine { continuation ->
        val timeBeforeEnteringNonceBlock = System.currentTimeMillis()
        palManagerWrapper.createNonceString(requestParams,
            { nonceString ->
                val nonceInitDurationTimeMs = System.currentTimeMillis() - timeBeforeEnteringNonceBlock
                continuation.resume(nonceString)
                setPalInfoWithNonceManagerInitTime(mediaItem, nonceInitDurationTimeMs)
                setPalInitForRealPalWrapper(mediaItem)
            }, {
                exception ->
                exception.message
                setPalInfoWithPalInitError(mediaItem, 2, "904")
                continuation.resume(NonceString.Not_Available)
            })
        }

    private fun setPalInfoWithNonceManagerInitTime(mediaItem: MediaItem<*, *, *, *, *, *>, nonceInitTimeMs: Long) {
        MediaItemPalUtil.setNonceInitTimeMs(mediaItem, nonceInitTimeMs)
    }

    private fun setPalInfoWithPalInitError(mediaItem: MediaItem<*, *, *, *, *, *>, palInit: Int, palError: String) {
        MediaItemPalUtil.setPalInit(mediaItem, palInit)
        MediaItemPalUtil.setPalError(mediaItem, palError)
    }

    private fun setPalInitForRealPalWrapper(mediaItem: MediaItem<*, *, *, *, *, *>) {
        // Only a real wrapper marks PAL as initialised; with the NO_OP wrapper the init value is
        // left as it was.
        if (NonceString.palManagerWrapperType != WrapperType.NO_OP) {
            MediaItemPalUtil.setPalInit(mediaItem, 1)
        }
    }

    /**
     * Mute and autoplay states are copied only when the current item has them, so the next item
     * keeps its own values otherwise. Container size is always copied.
     */
    private fun updateNextMediaItemWithPlayerInfo(
        mediaItem: MediaItem<*, *, *, *, *, *>,
        nextMediaItem: MediaItem<*, *, *, *, *, *>
    ) {
        if (MediaItemPalUtil.containMuteState(mediaItem)) {
            MediaItemPalUtil.setMuteState(
                nextMediaItem,
                MediaItemPalUtil.getMuteState(mediaItem)
            )
        }
        if (MediaItemPalUtil.containAutoPlayState(mediaItem)) {
            MediaItemPalUtil.setAutoPlayState(
                nextMediaItem,
                MediaItemPalUtil.getAutoPlayState(mediaItem),
            )
        }
        nextMediaItem.containerHeight = mediaItem.containerHeight
        nextMediaItem.containerWidth = mediaItem.containerWidth
    }

    /**
     * Player fields come from the item's autoplay, mute and container size through AdsPlayerInfo;
     * every other field is a fixed value.
     */
    private fun getPalRequestBuilderParams(mediaItem: MediaItem<*, *, *, *, *, *>): PalRequestBuilderParams {
        val playerData = AdsPlayerInfo(
            MediaItemPalUtil.getAutoPlayState(mediaItem),
            MediaItemPalUtil.getMuteState(mediaItem),
            mediaItem.containerHeight,
            mediaItem.containerWidth
        )
        val requestParams = PalRequestBuilderParams(
            descriptionURL = PalConstants.DescURL.value,
            omidVersion = "1.4.9-examplepartner1",
            omidPartnerName = "examplepartner1",
            omidPartnerVersion = "11.10.0",
            playerType = playerData.playerType,
            playerVersion = "11.10.0",
            ppid = "",
            videoPlayerHeight = playerData.playerHeightPixels,
            videoPlayerWidth = playerData.playerWidthPixels,
            willAdAutoPlay = playerData.autoPlay,
            willAdPlayMuted = playerData.muteState,
        )
        return requestParams
    }

    /**
     * Applies a delegate response for playlist position index. An empty result, or a single result
     * with no source, is reported as a load error. One result is inserted at index. Several
     * results replace the whole player list.
     */
    internal fun processMediaItems(
        mediaItem: MediaItem<*, *, *, *, *, *>,
        mediaItems: List<MediaItem<*, *, *, *, *, *>>,
        index: Int
    ) {
        currentIndex = index
        preloadIndex = -1
        // Copies the list so later changes to the caller's list do not affect this pass.
        val resolvedItems = mediaItems.toList()
        if (resolvedItems.isEmpty()) {
            mediaItemResponseListener.onLoadError(mediaItem, WeakReference(this))
            return
        }
        if (resolvedItems.size == 1) {
            val resolvedItem = resolvedItems[0]
            if (resolvedItem.source == null) {
                mediaItemResponseListener.onLoadError(mediaItem, WeakReference(this))
                return
            }
            resolvedItem.exoMediaId
            // A waiting jump or skip seeks to the inserted item at the requested position;
            // otherwise the item is only queued.
            if (pendingItem != null) {
                exoPlayer.addMediaItem(currentIndex, resolvedItem.toExoMediaItem())
                exoPlayer.seekTo(currentIndex, pendingPositionMs)
                pendingItem = null
                pendingPositionMs = -1L
            } else {
                exoPlayer.addMediaItem(currentIndex, resolvedItem.toExoMediaItem())
            }
            mediaItemResponseListener.onLoadSuccess(resolvedItem)
            return
        }
        // Replaces the player's list and starts at currentIndex. For example, three items, index 1
        // and a pending position of 30000 start the second item at 30 s.
        // resolvedItems[currentIndex] needs the response to cover the whole playlist, as
        // resolveWholePlaylist requests.
        exoPlayer.setMediaItems(resolvedItems.map { it.toExoMediaItem() }, currentIndex, pendingPositionMs)
        mediaItemResponseListener.onLoadSuccess(resolvedItems[currentIndex])
        pendingItem = null
        pendingPositionMs = -1L
    }

    /**
     * Removes any queued copy first, because safeRun posts itself again. Without this, each player
     * event would start another polling loop.
     */
    private fun runPreloadRunnable() {
        handler.removeCallbacks(preloadRunnable)
        handler.safePost(preloadRunnable)
    }

    /**
     * The listener is removed and the runnable cancelled first, so no new resolve starts while the
     * request and scope are being cancelled.
     */
    fun release() {
        exoPlayer.removeListener(playerEventListener)
        handler.removeCallbacks(preloadRunnable)
        pendingRequest?.cancel()
        pendingRequest = null
        task.cancel()
    }

    /**
     * Returns -1 when the player's current item id is not in the playlist. Otherwise it returns
     * the player's index plus one while that is inside the list: with four entries, index 2 gives
     * 3 and index 3 gives -1.
     */
    private fun nextItemIndex(): Int {
        val currentExoMedia = exoPlayer.currentMediaItem
        val currentExoMediaId = currentExoMedia?.mediaId

        val currentMediaItem =
            mediaItemList.firstOrNull { it.exoMediaId == currentExoMediaId }
                ?: return -1

        val index = exoPlayer.currentMediaItemIndex + 1
        return if (index < mediaItemList.size) index else -1
    }

    override fun error(exception: RuntimeException?) {
        // On error, an empty MediaItem is added to the player
        exoPlayer.addMediaItem(androidx.media3.common.MediaItem.EMPTY)
    }

    /**
     * Success means only that resolving the whole playlist was started, not that the item has
     * loaded.
     */
    fun jumpToVideo(position: Int, initialPlaybackPositionMs: Long): JumpToVideoStatus {
        if(position >= mediaItemList.size || position < 0) {
            return JumpToVideoStatus(
                false,
                JumpToVideoStatus.StatusDetail.ITEM_OUTSIDE_PLAYLIST
            )
        }

        resolveWholePlaylist(position, initialPlaybackPositionMs)

        return JumpToVideoStatus(true, JumpToVideoStatus.StatusDetail.CALL_WAS_SUCCESSFUL)
    }

    /**
     * Null before the first processed response, or when the stored index falls outside the list.
     */
    fun loadedMediaItem(): MediaItem<*, *, *, *, *, *>? {
        return if (currentIndex != -1 && currentIndex < mediaItemList.size) {
            mediaItemList[currentIndex]
        }else{
            return null
        }
    }

    /**
     * Ignores -1, which nextItemIndex uses for "no next item", and indexes past the end. The
     * request event is logged at once. In the coroutine, reload is set, the nonce is awaited and
     * stored only when it is not empty, and then the delegate is called.
     */
    fun resolve(index: Int) {
        if(index >= mediaItemList.size || index == -1) {
            return
        }

        val item = mediaItemList[index].also {
            vdmsPlayerImpl.logEvent(VideoRequestEvent(it, vdmsPlayerImpl.getCurrentBreakItem(), index))
        }

        task.launch {
            val preprocessedItem = mediaItemList[index].apply {
                setReload(this@MediaItemResolver.reload)
                val requestParams = getPalRequestBuilderParams(item)
                val nonceString = getNonceString(item, requestParams)
                if (nonceString.nonceString.isNotEmpty()) {
                    MediaItemPalUtil.setNonceValue(
                        this,
                        nonceString.nonceString
                    )
                }
            }
            // If the item has no delegate, pendingRequest becomes null and no response will arrive
            // for this index.
            pendingRequest = preprocessedItem.mediaItemDelegate?.getMediaItem(
                    videoAPITelemetryListener,
                    preprocessedItem,
                    MediaItemResolveListener(this@MediaItemResolver, preprocessedItem, index)
            )
        }

    }

    /**
     * Sends the ids of all entries, so the delegate can return the whole list that
     * processMediaItems loads in one go. Only the upper bound is checked here; jumpToVideo also
     * rejects negative positions.
     */
    fun resolveWholePlaylist(position: Int, initialPlaybackPositionMs: Long) {
        if(position < mediaItemList.size){
            val itemsToResolveIds: List<String?> = mediaItemList.map { item -> item.exoMediaId}
            val item = mediaItemList[position].also {
                vdmsPlayerImpl.logEvent(VideoRequestEvent(it, vdmsPlayerImpl.getCurrentBreakItem(), position))
            }

            task.launch {
                pendingRequest = mediaItemList[position].mediaItemDelegate?.getMediaItemList(
                    videoAPITelemetryListener,
                    mediaItemList[position],
                    itemsToResolveIds,
                    MediaItemRetryListener(this@MediaItemResolver, item, position)
                )
            }
            // Set right after the coroutine is launched; processMediaItems reads these values when
            // the response arrives.
            pendingItem = mediaItemList[position]
            pendingPositionMs = initialPlaybackPositionMs
        }
    }

    /**
     * Timeline changes and position discontinuities both restart the polling loop.
     */
    inner class PlayerEventListener : AbstractEventListener() {

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)

            runPreloadRunnable()
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            super.onTimelineChanged(timeline, reason)
            runPreloadRunnable()
        }
    }

    /**
     * Polls the player from the main-thread handler once it has been started.
     */
    inner class PreloadRunnable : SafeRunnable() {
        // Resolves the next playlist item once the current one is close to its end
        fun preloadNext(player: ExoPlayer) {
            val currentIndex = player.currentMediaItemIndex
            // Preloads only when the duration is known, no ad is playing, the item is not live,
            // less than preloadThresholdMs remains and the resolver is not ahead of the player.
            // For example, duration 60000 at position 56000 leaves 4000, which is under 5000.
            if (player.duration != C.TIME_UNSET &&
                !player.isPlayingAd &&
                !player.isCurrentMediaItemLive &&
                player.duration - player.currentPosition < preloadThresholdMs &&
                this@MediaItemResolver.currentIndex <= currentIndex
            ) {
                val index = nextItemIndex()

                if (index != -1 && index != preloadIndex) {
                    // Copies the current player state to the next entry before resolving it, so
                    // that entry's nonce request uses the current mute, autoplay and size values.
                    updateNextMediaItemWithPlayerInfo(mediaItemList[currentIndex], mediaItemList[index])
                    val nextMediaId = mediaItemList[index].exoMediaId
                    preloadIndex = index
                    resolve(index)
                }
            }
        }

        /**
         * RuntimeExceptions are swallowed so the loop keeps running. It posts itself again every
         * preloadIntervalMs and stops only when its callbacks are removed.
         */
        override fun safeRun() {
            try {
                preloadNext(exoPlayer)
            } catch (ignore: RuntimeException) {
            }

            handler.postDelayed(preloadRunnable, preloadIntervalMs)
        }
    }

    /**
     * Resolves again every entry whose id matches; a null argument compares as a null id.
     */
    override fun update(mediaItem: MediaItem<out Break<*>, out Source<*>, *, out MediaItemDelegate<*, *, *>, *, out AdsDelegate<*>>?) {

        mediaItemList.forEachIndexed { index, item ->

            if(mediaItem?.exoMediaId == item.exoMediaId && index < mediaItemList.size) {
                resolve(index)
            }
        }

    }

    /**
     * Resolves the entry that follows each match; a match on the last entry does nothing.
     */
    override fun skip(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        mediaItemList.forEachIndexed{index, item ->
            if(mediaItem?.exoMediaId == item.exoMediaId && index + 1< mediaItemList.size){
                resolve(index+1)
            }
        }
    }
    /**
     * Sets the pending values before resolve, so processMediaItems seeks the new item to
     * positionMs.
     */
    fun skipToNextVideo(positionMs: Long) {
        val nextIndex = nextItemIndex()

        if (nextIndex < mediaItemList.size && nextIndex != -1) {
            pendingItem = mediaItemList[nextIndex]
            pendingPositionMs = positionMs
            resolve(nextIndex)
        }
    }

    /**
     * Clamped at 0, so on the first entry this resolves entry 0 again and seeks it to positionMs.
     */
    fun skipToPreviousVideo(positionMs: Long) {
        val currentExoMediaItem = exoPlayer.currentMediaItem
        val currentExoMediaId = currentExoMediaItem?.mediaId
        val currentMediaItem =
            mediaItemList.firstOrNull { it.exoMediaId == currentExoMediaId }
        val previousIndex = if (currentMediaItem == null) {
            -1
        } else {
            max(0, exoPlayer.currentMediaItemIndex - 1)
        }

        if (previousIndex < mediaItemList.size && previousIndex != -1) {
            pendingItem = mediaItemList[previousIndex]
            pendingPositionMs = positionMs
            resolve(previousIndex)
        }
    }

    companion object {
        /**
         * That is 5000 ms of remaining time to trigger a preload, with the poll repeating every
         * 1000 ms.
         */
        private val preloadThresholdMs = TimeUnit.SECONDS.toMillis(5)
        private val preloadIntervalMs = TimeUnit.SECONDS.toMillis(1)

        /**
         * exoMediaId must be non-null, or the !! throws. An ad tag adds an AdsConfiguration with
         * that URI; without one the item carries only its id and stream URL.
         */
        internal fun MediaItem<*, *, *, *, *, *>.toExoMediaItem(): androidx.media3.common.MediaItem {
            return with(androidx.media3.common.MediaItem.Builder()) {
                setMediaId(exoMediaId!!)
                setUri(source.streamingUrl)
                adTagUri?.let {
                    setAdsConfiguration(
                        androidx.media3.common.MediaItem.AdsConfiguration.Builder(
                            Uri.parse(it)
                        ).build()
                    )
                }

                build()
            }
        }
    }
}

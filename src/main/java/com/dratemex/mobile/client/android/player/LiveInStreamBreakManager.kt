/*
 * Tracks live in-stream ad breaks during DASH and HLS playback and reports their lifecycle as
 * analytics events through the player. For DASH, source-info refreshes are posted to the main
 * thread. There, ad event streams in manifest periods create pending break items keyed by event
 * id. A later period discontinuity ends the current break and promotes the matching pending item
 * to the active break. For HLS, a per-content processor listens to timeline changes and turns
 * date-range tags into midroll cues on the player's cue manager once playback has begun; its cue
 * listener starts and ends breaks as those cues are entered and exited. Both paths share the
 * active break item that isPlayingAd reads and the OM-enabled flag used to log a disable
 * transition.
 */
package com.dratemex.mobile.client.android.player

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import androidx.media3.common.Timeline
import androidx.media3.extractor.metadata.emsg.EventMessage
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.EventStream
import androidx.media3.exoplayer.dash.manifest.Period
import androidx.media3.exoplayer.hls.HlsManifest
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.safePost
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemCreatedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemEndedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent
import com.dratemex.mobile.client.android.analytics.events.player.OMDisabledEvent
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import com.dratemex.mobile.client.android.mediaitemprovider.data.hls.AdDataHLSManifestParser
import com.dratemex.mobile.client.android.mediaitemprovider.data.hls.PartiallyParsedHlsMidrollDateRange
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AbstractLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.DashLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.cue.ExtDateRangeAnalyzer
import com.dratemex.mobile.client.android.player.cue.IMediaItemAndLiveInStreamBreakItem
import com.dratemex.mobile.client.android.player.cue.MediaItemAndHlsLiveInStreamBreakItem
import com.dratemex.mobile.client.android.player.cue.MidrollCueData
import com.dratemex.mobile.client.android.player.listeners.CueListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener

import java.nio.charset.StandardCharsets
import java.text.ParseException
import java.util.ArrayDeque

import kotlin.math.max

/**
 * Acts as a MediaSource caller so media sources can report source-info refreshes to it; the player
 * passed in supplies the manifest, current media item, position, OM flag, cue manager and event
 * logging used throughout.
 */
@InternalApi
class LiveInStreamBreakManager(private val vdmsPlayer: VDMSPlayerImpl) : MediaSource.MediaSourceCaller {
    companion object {
        /**
         * Shared by all instances; the DASH refresh and discontinuity work is posted through it so
         * it runs on the main looper, where assertMainThread checks it.
         */
        private val mainHandler: Handler = Handler(Looper.getMainLooper())
    }

    /**
     * Media item that was current when the active break started; the DASH discontinuity path logs
     * the Ended event against it, and HLS cue enter also sets it.
     */
    private var currentMediaItem: MediaItem<*, *, *, *, *, *>? = null
    /**
     * The break currently treated as playing, or null between breaks. It is set by
     * onDashAdMetadata or an HLS cue enter, and cleared at every DASH discontinuity and HLS cue
     * exit. Readable from outside but written only here.
     */
    var liveInStreamBreakItem: LiveInStreamBreakItem? = null
        private set
    var playbackEventListener: PlaybackEventListener? = null
    private var lastOmEnabled: Boolean? = null // null so we don't emit a meaningless OM is no longer enabled on initial play
    var tinyLogger: TinyLogger = TinyLoggerBase.INSTANCE
    /**
     * Newest-first ids of recently created DASH break items, capped in
     * createLiveInStreamBreakItem; an id in here blocks creating another item for the same event
     * message even after it has left the pending map.
     */
    private val recentlyCreatedIDs: ArrayDeque<Long> = ArrayDeque<Long>()
    /**
     * DASH break items created from refreshes but not yet started, keyed by event message id.
     * mutableMapOf keeps insertion order, which removePendingUpToInclusive relies on to drop older
     * entries.
     */
    private val pendingLiveInStreamBreakItems = mutableMapOf<Long, LiveInStreamBreakItem>()
    // periods that could have been an ad, collected on each timeline refresh
    private val possibleAdPeriodIdList: MutableList<String> = mutableListOf<String>()
    /**
     * Scheme URIs that mark ad event streams in a DASH period; a stream matches if its schemeIdUri
     * equals either one. Both start with the same value and are public vars, so callers can
     * replace them.
     */
    var uplynkOmsdkAdScheme: String = "urn:uplynk:ad-data:omsdk"
    var uplynkPreplayAdScheme: String = "urn:uplynk:ad-data:omsdk"
    private val dashPlaybackProcessor = DashPlaybackProcessor()
    private val dashSourceInfoProcessor = DashSourceInfoProcessor()
    /**
     * Non-null only when HLS manifest processing is enabled in the player config; replaced with a
     * fresh instance whenever the content changes.
     */
    var hlsPlaybackProcessor: HlsPlaybackProcessor? = null
    /**
     * Assigned in init once the player reference is available.
     */
    private val omBatsErrorLog: OMBatsErrorLog

    /**
     * Handles DASH source-info refreshes: scans manifest periods for ad event streams and creates
     * pending break items ahead of their discontinuity.
     */
    inner class DashSourceInfoProcessor {
        /**
         * Records each period id once; periods with a null or empty id are ignored.
         */
        fun addPossibleAdPeriod(period: Period) {
            if (!TextUtils.isEmpty(period.id) && !possibleAdPeriodIdList.contains(period.id)) {
                possibleAdPeriodIdList.add(period.id!!)
            }
        }

        /**
         * The work is posted to the main handler so the shared map, list and deque are touched on
         * the main thread whatever thread delivers the refresh.
         */
        fun onSourceInfoRefreshed(source: MediaSource, timeline: Timeline, dashManifest: DashManifest) {
            mainHandler.safePost(object: SafeRunnable() {
                override fun safeRun() {
                    mainThreadOnSourceInfoRefreshed(source, timeline, dashManifest)
                }
            })
        }

        /**
         * Runs only before playback begins or while the stream is live. For each period, the first
         * event stream with an ad scheme marks the period as a possible ad and updates the OM
         * tracking. When OM is enabled and that stream holds exactly one event message, a pending
         * break item is created. Creation is skipped when the id matches the active break or is in
         * recentlyCreatedIDs, and createLiveInStreamBreakItem also ignores ids already pending, so
         * repeated refreshes of the same manifest create nothing new.
         */
        private fun mainThreadOnSourceInfoRefreshed(source: MediaSource, timeline: Timeline, dashManifest: DashManifest) {
            assertMainThread()
            Log.d("LiveInStreamBreakMgr", "mainThreadOnSourceInfoRefreshed-1Dash")

            if (!vdmsPlayer.hasPlaybackBegun() || vdmsPlayer.isLive) {
                Log.d("LiveInStreamBreakMgr", "mainThreadOnSourceInfoRefreshed-2Dash")
                for (i in 0 until dashManifest.periodCount) {
                    val period: Period = dashManifest.getPeriod(i)
                    for (es: EventStream in period.eventStreams) {
                        if (uplynkOmsdkAdScheme == es.schemeIdUri ||
                            uplynkPreplayAdScheme == es.schemeIdUri) {
                            addPossibleAdPeriod(period)
                            val omEnabled: Boolean = vdmsPlayer.isOMEnabled()
                            // Emits only on a change from true to false, so repeated refreshes
                            // while OM stays disabled log the event once.
                            if (lastOmEnabled != null && lastOmEnabled!! && !omEnabled) {
                                vdmsPlayer.logEvent(OMDisabledEvent())
                            }
                            lastOmEnabled = omEnabled
                            if (vdmsPlayer.isOMEnabled()) {
                                val eventMessages: Array<EventMessage> = es.events
                                // Zero or several messages in one stream are reported to the error
                                // log, and no item is created for that period.
                                if (eventMessages.size != 1) {
                                    omBatsErrorLog.logDashTooManyEventMessages(eventMessages.size)
                                    Log.w("LiveInStreamBreakMgr", "Expected 1 eventMessage in es.events. Found: ${eventMessages.size}es.id()=${es.id()}")
                                } else {
                                    val eventMessage: EventMessage = eventMessages.get(0)
                                    // The break item's id is compared with the event id in its
                                    // string form.
                                    if ((liveInStreamBreakItem)?.id != eventMessage.id.toString()) {
                                        if (recentlyCreatedIDs.contains(eventMessage.id)) {
                                            Log.d("LiveInStreamBreakMgr", "PLPL recentlyStartedIDs contains-skipping creationg of id=${eventMessage.id}")
                                        } else {
                                            createLiveInStreamBreakItem(eventMessage)
                                        }
                                    }
                                }
                            }
                            // Only the first ad-scheme event stream of each period is examined.
                            break
                        }
                    }

                    // Periods with a null or empty event stream list are also collected as
                    // possible ad periods.
                    if (null == period.eventStreams || period.eventStreams.isEmpty()) {
                        addPossibleAdPeriod(period)
                    }
                }
            }
        }
    }
    /**
     * Creates the initial HLS processor and watches content changes, so each new media item gets a
     * fresh processor whose -1 position sentinels and parsed ranges start over; lastMediaItem
     * lives only in the listener's closure.
     */
    init {
        var lastMediaItem: MediaItem<*, *, *, *, *, *>? = null
        hlsPlaybackProcessor?.release()
        hlsPlaybackProcessor =
            if (vdmsPlayer.mPlayerConfig.isHlsManifestProcessingEnabled) HlsPlaybackProcessor() else null

        val adBreakManager = AdBreakManager(vdmsPlayer)

        omBatsErrorLog = OMBatsErrorLog(vdmsPlayer)

        vdmsPlayer.addVDMSPlayerListener(object: VDMSPlayerListener {
            override fun onContentChanged(contentType: Int,
                                          newMediaItem: MediaItem<*, *, *, *, *, *>?,
                                          newBreakItem: BreakItem?) {
                Log.d("tttime3", "LiveInStreamBreakManager onContentChanged entry")
                // Compared with ==, so an equal media item reported again keeps the existing
                // processor and its timing state.
                if (lastMediaItem == newMediaItem) {
                    // nothing to do
                } else {
                    // new content: rebuild the HLS processor
                    hlsPlaybackProcessor?.release()
                    // The old processor is released first so its player and cue listeners are
                    // removed before the new instance registers its own in its init.
                    hlsPlaybackProcessor =
                        if (vdmsPlayer.mPlayerConfig.isHlsManifestProcessingEnabled) HlsPlaybackProcessor() else null
                    lastMediaItem = newMediaItem
                }
            }
        })
    }

    /**
     * Forwards warnings from break items to the OM error log; each DASH item gets one before its
     * payload parsing starts.
     */
    inner class ErrorWarnEventListener: LiveInStreamBreakItem.LogErrorOrWarnListener {
        override fun logWarn(errorString: String) {
            omBatsErrorLog.logWarning(errorString)
        }
    }

    /**
     * Throws rather than logging, so DASH state touched off the main looper fails at once instead
     * of racing.
     */
    private fun assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("not on main thread")
        }
    }

    // drops pending items in insertion order up to and including the given id
    private fun removePendingUpToInclusive(id: Long) {
        // Each entry is removed before its key is compared, so the matching entry goes too.
        // Example: pending ids 3, 5, 7 and id 5 remove 3 and 5 and leave 7. If the id is absent,
        // the whole map is emptied.
        val iterator = pendingLiveInStreamBreakItems.entries.iterator()
        while (iterator.hasNext()) {
            val pendingId = iterator.next().key
            iterator.remove()
            if (id == pendingId) {
                break
            }
        }
    }

    /**
     * Builds a DASH break item from the event's duration, id, UTF-8 decoded message data and
     * scheme, plus the current media item's source. Nothing is created if the id is already
     * pending or was created recently. The new item gets the warning listener and starts parsing
     * its payload in the background. It is then stored as pending, its id goes onto
     * recentlyCreatedIDs, and a Created event is logged if a media item is current. source!!
     * throws when there is no current media item.
     */
    private fun createLiveInStreamBreakItem(eventMessage: EventMessage) {
        if (pendingLiveInStreamBreakItems.containsKey(eventMessage.id)) {
            Log.d("LiveInStreamBreakMgr", "PLPL maybeCreateLiveInStreamBreakItem: Pending already contains eventMessage.id=${eventMessage.id}")
            // we already have a LiveInStreamBreakItem for this eventMessage on deck. Never mind.
        } else {
            Log.d("LiveInStreamBreakMgr", "PLPL maybeCreateLiveInStreamBreakItem: Creating since Pending does NOT contain eventMessage.id=${eventMessage.id}")
            if (recentlyCreatedIDs.contains(eventMessage.id)) {
                Log.d("LiveInStreamBreakMgr", "PLPL whoops-not creating since recentlyStartedIDs contains(id)")
            } else {
                val liba = vdmsPlayer
                val currentMediaItem: MediaItem<*, *, *, *, *, *>? = liba.currentMediaItem
                val source: Source<*>? = currentMediaItem?.source
                val liveInStreamBreakItem: AbstractLiveInStreamBreakItem = DashLiveInStreamBreakItem(
                    eventMessage.durationMs,
                    source!!,
                    eventMessage.id,
                    String(eventMessage.messageData, StandardCharsets.UTF_8),
                    eventMessage.schemeIdUri,
                    uplynkOmsdkAdScheme,
                    uplynkPreplayAdScheme
                )
                Log.d("LiveInStreamBreakMgr", "created eventMessage.durationMs=${eventMessage.durationMs}duration() (float)=${liveInStreamBreakItem.duration}")
                liveInStreamBreakItem.setLogErrorOrWarnListener(ErrorWarnEventListener())
                liveInStreamBreakItem.startParsingPayloadInBackground()
                val duplicateId = pendingLiveInStreamBreakItems.put(eventMessage.id, liveInStreamBreakItem)
                if (null != duplicateId) {
                    omBatsErrorLog.logDuplicateEventIdInLiveInStreamBreakManager(eventMessage.id)
                    Log.d("LiveInStreamBreakMgr", "duplicate LiveInStreamBreakItem detected. Id=${eventMessage.id}")
                }
                Log.d("LiveInStreamBreakMgr", "Creating liveInStreamBreakItemCreatedEventFor id=${liveInStreamBreakItem.id}")
                // only keep the most recent IDs
                if (recentlyCreatedIDs.size > 5) {
                    // The size check runs before the add, so the deque holds up to six ids. At
                    // size 5 nothing is removed and it grows to 6. At 6 the oldest id is dropped
                    // before the new one goes in front.
                    recentlyCreatedIDs.removeLast()
                }
                recentlyCreatedIDs.addFirst(eventMessage.id)
                liba.currentMediaItem?.let {
                    liba.logEvent(LiveInStreamBreakItemCreatedEvent(it, liveInStreamBreakItem))
                }
            }
        }
    }

    /**
     * Posted to the main handler because DashPlaybackProcessor asserts that it runs on the main
     * thread.
     */
    fun discontinuityWithPeriod(period: Period, discontinuityReason: Int) {
        mainHandler.safePost(object: SafeRunnable() {
            override fun safeRun() {
                dashPlaybackProcessor.discontinuityWithPeriod(period, discontinuityReason)
            }
        })
    }

    /**
     * True whenever a break item is active, whether set by the DASH discontinuity path or by an
     * HLS cue enter.
     */
    fun isPlayingAd(): Boolean {
        return (null != liveInStreamBreakItem)
    }

    /**
     * Reads the player's current manifest rather than the timeline. A null manifest ends the call
     * here. Only DASH manifests are handled; HLS is driven by HlsPlaybackProcessor's timeline
     * listener.
     */
    override fun onSourceInfoRefreshed(source: MediaSource, timeline: Timeline) {
        val manifest: Any? = vdmsPlayer.currentManifest()
        manifest ?: return

        Log.d("LiveInStreamBreakMgr", "onSourceInfoRefresh manifest=${manifest}")

        if (manifest is DashManifest) {
            dashSourceInfoProcessor.onSourceInfoRefreshed(source, timeline, manifest)
        }
    }

    /**
     * Holds per-content HLS state. It maps manifest wall-clock dates onto player positions, turns
     * date-range tags into midroll cues once playback has begun, and turns cue enter and exit into
     * break start and end events. Its init registers both listeners with the player and release
     * removes them, so an instance must be released before it is replaced.
     */
    @InternalApi
    inner class HlsPlaybackProcessor {
        // important: ms values here are all translated ms values in vdmsPlayerPosition Ms timeline
        var playerInitialCurrentPositionMs = -1L // set with first processing timeline cycle
        private lateinit var manifestToVdmsPlayerMsConverter: ManifestToVDMSPlayerMSConverter
        /**
         * End of the last range turned into a cue, in player ms, or -1 before the first cue; a
         * later range that overlaps it has its start pushed past it.
         */
        var priorPlayerAdEndTimeInMS = -1L
        /**
         * Player position when playback began; -1 means not yet, and while it stays -1, timeline
         * processing returns early. Set once per instance.
         */
        var onPlaybackBegunPlayerPositionMS = -1L
        /**
         * Ranges returned by the most recent parse; emptied after each timeline pass.
         */
        var newPartiallyParsedHlsMidrollDateRanges: List<PartiallyParsedHlsMidrollDateRange> = emptyList<PartiallyParsedHlsMidrollDateRange>()
        var adDataHLSManifestParser: AdDataHLSManifestParser = AdDataHLSManifestParser()
        /**
         * Built on first use because it needs the lateinit converter; building it earlier would
         * throw UninitializedPropertyAccessException, so callers check isInitialized first.
         */
        val extDateRangeAnalyzer: ExtDateRangeAnalyzer by lazy {
            ExtDateRangeAnalyzer(
                    vdmsPlayer.mPlayerConfig.hlsManifestExtXDateRangeCuePrefixes.toSet(),
                    vdmsPlayer.cueManager,
                    manifestToVdmsPlayerMsConverter
            )
        }

        @InternalApi
        var cueListenerHLS = object: CueListener {
            // mapNotNull keeps only cues whose client object converts to a media item paired with
            // an HLS break item. For each one, Created and then Started are logged with the
            // current audio level and position, and that item becomes the active break; with
            // several cues, the last one stays active.
            override fun onCueEnter(cues: List<Cue>, playtimeMS: Long) {

                val mediaItemAndLiveInStreamBreakItems = cues.mapNotNull { CONVERT ->
                    (CONVERT.optionalClientObject as? IMediaItemAndLiveInStreamBreakItem?)?.asMediaItemAndHlsLiveInStreamBreakItem()
                }
                if (mediaItemAndLiveInStreamBreakItems.isNotEmpty()) {
                    Log.d("LiveInStreamBreakMgr", "xxi non id3 cues detected on CueEnter")
                }
                mediaItemAndLiveInStreamBreakItems.forEach { miilibi ->
                    vdmsPlayer.logEvent(
                        LiveInStreamBreakItemCreatedEvent(miilibi.mediaItem,
                            miilibi.hlsLiveInStreamBreakItem)
                    )
                    vdmsPlayer.logEvent(
                        LiveInStreamBreakItemStartedEvent(miilibi.mediaItem,
                            miilibi.hlsLiveInStreamBreakItem,
                            vdmsPlayer.audioLevel, vdmsPlayer.currentPositionMs)
                    )
                    liveInStreamBreakItem = miilibi.hlsLiveInStreamBreakItem
                    currentMediaItem = miilibi.mediaItem
                }
            }

            // Logs Ended for each matching cue, passes its date-range id to the parser's removeId
            // and clears the active break. All exited cues then go to the analyzer, but only once
            // the converter exists, because the lazy analyzer cannot be built before that.
            override fun onCueExit(cues: List<Cue>, cueExitIndex: Int) {
                val mediaItemAndLiveInStreamBreakItems = cues.mapNotNull { CONVERT ->
                    (CONVERT.optionalClientObject as? IMediaItemAndLiveInStreamBreakItem?)?.asMediaItemAndHlsLiveInStreamBreakItem()
                }
                if (mediaItemAndLiveInStreamBreakItems.isNotEmpty()) {
                    Log.d("LiveInStreamBreakMgr", "xxi non id3 cues detected on CueExit")
                }
                mediaItemAndLiveInStreamBreakItems.forEach { miilibi ->
                    vdmsPlayer.logEvent(
                        LiveInStreamBreakItemEndedEvent(miilibi.mediaItem,
                            miilibi.hlsLiveInStreamBreakItem)
                    )
                    adDataHLSManifestParser.removeId(miilibi.hlsLiveInStreamBreakItem.partiallyParsedHlsMidrollDateRange!!.id)
                    liveInStreamBreakItem = null
                }
                if (::manifestToVdmsPlayerMsConverter.isInitialized) {
                    extDateRangeAnalyzer.onCueExit(cues)
                }
            }

        }

        /**
         * Timeline changes are processed only when the player's current manifest is an HLS
         * manifest.
         */
        @InternalApi
        var vdmsPlayerListenerHLS: VDMSPlayerListener = object : VDMSPlayerListener {
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                (vdmsPlayer.currentManifest() as? HlsManifest?)?.let { manifest: HlsManifest ->
                    onTimelineChanged(timeline, manifest)
                }
            }

            // Any exception from processing is logged and not rethrown, so a failed manifest pass
            // does not propagate out of this listener callback.
            fun onTimelineChanged(timeline: Timeline, hlsManifest: HlsManifest) {
                try {
                    onTimelineChanged2(timeline, hlsManifest)
                } catch (e: Exception) {
                    TinyLoggerBase.logE("LiveInStreamBreakMgr", "error processing HLS manifest", e)
                }
            }

            // On the first timeline that has an EXT-X-PROGRAM-DATE-TIME, it fixes the mapping
            // between manifest time and player position. It returns until onPlaybackBegun has run.
            // After that, it feeds the playlist tags to the date-range analyzer and the ad parser,
            // merges the returned ranges, and posts a midroll cue for each range not already
            // behind the playhead.
            @Throws(ParseException::class)
            fun onTimelineChanged2(timeline: Timeline, hlsManifest: HlsManifest) {
                if (playerInitialCurrentPositionMs == -1L) {
                    // define the difference between the times expressed in the manifest and the times as
                    // expressed in player positionms.
                    // also set up manifestToVDMSPlayerMsConverter
                    val manifestDateRangeTags =
                        hlsManifest.mediaPlaylist.tags
                    // With no program date time there is no mapping; returning leaves the sentinel
                    // at -1, so the next timeline retries.
                    val firstExtXProgramDateTime =
                        AdDataHLSManifestParser.getFirstExtProgramDateTime(manifestDateRangeTags)
                            ?: return
                    playerInitialCurrentPositionMs = vdmsPlayer.windowDefaultPositionMs
                    // Example: a program date time of 1,000,000 ms and a default position of
                    // 30,000 give zero = 1,030,000; both values go to the converter.
                    val zero = firstExtXProgramDateTime.time +
                            playerInitialCurrentPositionMs

                    manifestToVdmsPlayerMsConverter = ManifestToVDMSPlayerMSConverter(playerInitialCurrentPositionMs, zero)

                    Log.i("LiveInStreamBreakMgr", "onTimelineChange playerInitialCurrentPositionMs set to $playerInitialCurrentPositionMs")
                }

                // defer processing until onPlaybackBegun
                if (onPlaybackBegunPlayerPositionMS == -1L) {
                    Log.i("LiveInStreamBreakMgr", "onTimelineChanged have not see onPlaybackBegun!!!!")
                    return
                }

                val manifestDateRangeTags: List<String> =
                    hlsManifest.mediaPlaylist.tags

                // only process once a valid first EXT-X-PROGRAM-DATE-TIME has set up the converter
                if (::manifestToVdmsPlayerMsConverter.isInitialized) {
                    extDateRangeAnalyzer.analyzeTags(manifestDateRangeTags)
                    Log.i("tttime", "hls processing tags: $manifestDateRangeTags")
                    // Only the ranges the parser returns for these tags are kept; they are cleared
                    // at the end of this pass.
                    newPartiallyParsedHlsMidrollDateRanges = adDataHLSManifestParser.processNewTags(
                        manifestDateRangeTags
                    )

                    Log.i("LiveInStreamBreakMgr", "manifestParser... player currentPositionMs = ${vdmsPlayer.currentPositionMs}")

                    Log.d("LiveInStreamBreakMgr", "Before Merge size of partially parsed data ${newPartiallyParsedHlsMidrollDateRanges.size}")
                    val mergedPartiallyParsed = PartiallyParsedHlsMidrollDateRange.mergePartiallyParsedList(
                        newPartiallyParsedHlsMidrollDateRanges
                    )
                    Log.d("LiveInStreamBreakMgr", "After Merge size of partially parsed data ${mergedPartiallyParsed.size}")
                    for (partiallyParsedHlsMidrollDateRange in mergedPartiallyParsed) {
                        // Read for each range, so every check uses the latest playhead.
                        val playerNowTime = vdmsPlayer.currentPositionMs
                        val dateRangeInitialStartMsInVDMSPlayerTime =
                            manifestToVdmsPlayerMsConverter.translateManifestTimeToCurrentPositionMs(
                                partiallyParsedHlsMidrollDateRange.startDateAsLong
                            )
                        val dateRangeInitialEndMsInVDMSPlayerTime =
                            dateRangeInitialStartMsInVDMSPlayerTime + partiallyParsedHlsMidrollDateRange.durationMs
                        // A range is dropped only when the playhead is past its end; a range
                        // already in progress is still cued.
                        if (playerNowTime > dateRangeInitialEndMsInVDMSPlayerTime) {
                            // we have already well passed this ad, we don't need to see it.
                            Log.i("tttime2", "skipping ad because we're past its end.")
                        } else {
                            // ensure that this ad didn't overlap with a prior ad
                            val dateRangeAdjustedStartMsInVDMSPlayerTime =
                                max(
                                    dateRangeInitialStartMsInVDMSPlayerTime,
                                    priorPlayerAdEndTimeInMS
                                )
                            // The shift is zero when the range starts after the prior end and
                            // positive when it overlaps. Example: prior end 60,000, range start
                            // 55,000 and duration 30,000 give adjusted start 60,000, shift 5,000
                            // and duration 25,000, so the cue still ends at 85,000. The initial -1
                            // prior end never wins the max against a non-negative start.
                            val dateRangeAdjustedNegativeShiftMs: Long =
                                dateRangeAdjustedStartMsInVDMSPlayerTime -
                                    dateRangeInitialStartMsInVDMSPlayerTime
                            if (dateRangeAdjustedNegativeShiftMs != 0L) {
                                Log.i("LiveInStreamBreakMgr", "adjusted ad start time as it overlapped prior ad end time")
                            }

                            val currentMediaItem = vdmsPlayer.currentMediaItem
                            // Without a current media item no cue is made and
                            // priorPlayerAdEndTimeInMS stays as it was.
                            if (null != currentMediaItem) {
                                val midrollId = partiallyParsedHlsMidrollDateRange.id
                                val adjustedDurationMs: Long =
                                    partiallyParsedHlsMidrollDateRange.durationMs -
                                        dateRangeAdjustedNegativeShiftMs

                                // The break item is built from the unmodified range; only the cue
                                // below carries the adjusted timing.
                                val liveInStreamBreakItem =
                                    HlsLiveInStreamBreakItem(vdmsPlayer.currentMediaItem?.source!!, partiallyParsedHlsMidrollDateRange)
                                // Background payload parsing starts only for ranges with a
                                // non-empty omsdkPayLoad.
                                if (null != partiallyParsedHlsMidrollDateRange.omsdkPayLoad &&
                                    partiallyParsedHlsMidrollDateRange.omsdkPayLoad!!.isNotEmpty()
                                ) {
                                    liveInStreamBreakItem.startParsingPayloadInBackground()
                                }

                                val mediaItemAndHlsLiveInStreamBreakItem =
                                    MediaItemAndHlsLiveInStreamBreakItem(
                                        currentMediaItem,
                                        liveInStreamBreakItem
                                    )

                                // The cue gets the adjusted start and duration, the range id and
                                // the pairing of media item and break item.
                                val midrollCueData = MidrollCueData(dateRangeAdjustedStartMsInVDMSPlayerTime,
                                    0L,
                                    adjustedDurationMs,
                                    0,
                                    null,
                                    null,
                                    midrollId,
                                    mediaItemAndHlsLiveInStreamBreakItem
                                )
                                // A null cue manager drops the cue silently, yet the prior end
                                // below still advances.
                                vdmsPlayer.cueManager?.onMidrollCue(midrollCueData)
                                // Records the unadjusted end, which is also where the adjusted cue
                                // ends.
                                priorPlayerAdEndTimeInMS = dateRangeInitialEndMsInVDMSPlayerTime
                            }
                        }
                    }
                    // Cleared so onPlaybackBegun2 finds no ranges that were already cued.
                    newPartiallyParsedHlsMidrollDateRanges = emptyList()
                }
            }


            // Exceptions are logged through tinyLogger and not rethrown.
            override fun onPlaybackBegun() {
                try {
                    onPlaybackBegun2()
                } catch (e: Exception) {
                    tinyLogger.logE("LiveInStreamBreakMgr", "onPlaybackBegun exception", e)
                }
            }

            // Runs once per processor, and since processors are rebuilt on content change, once
            // per media item. It records the playhead that unblocks onTimelineChanged2. It then
            // cues any ranges held in newPartiallyParsedHlsMidrollDateRanges with the same skip,
            // overlap and duration rules as the timeline path.
            fun onPlaybackBegun2() {
                if (onPlaybackBegunPlayerPositionMS != -1L) {
                    // protect against this being run more than once for a content ID.
                    return
                }
                onPlaybackBegunPlayerPositionMS = vdmsPlayer.currentPositionMs
                Log.i("LiveInStreamBreakMgr", "onPlaybackBegun....vdmsPlayer.currentPositionMs = $onPlaybackBegunPlayerPositionMS")

                Log.i("LiveInStreamBreakMgr", "onPlaybackBegun...player currentPositionMs = ${vdmsPlayer.currentPositionMs}")

                Log.d("LiveInStreamBreakMgr", "Before Merge size of partially parsed data ${newPartiallyParsedHlsMidrollDateRanges.size}")
                val mergedPartiallyParsed = PartiallyParsedHlsMidrollDateRange.mergePartiallyParsedList(
                    newPartiallyParsedHlsMidrollDateRanges
                )
                Log.d("LiveInStreamBreakMgr", "After Merge size of partially parsed data ${mergedPartiallyParsed.size}")
                for (partiallyParsedHlsMidrollDateRange in mergedPartiallyParsed) {
                    val playerNowTime = vdmsPlayer.currentPositionMs
                    val dateRangeInitialStartMsInVDMSPlayerTime =
                        manifestToVdmsPlayerMsConverter.translateManifestTimeToCurrentPositionMs(
                            partiallyParsedHlsMidrollDateRange.startDateAsLong
                        )
                    val dateRangeInitialEndMsInVDMSPlayerTime =
                        dateRangeInitialStartMsInVDMSPlayerTime + partiallyParsedHlsMidrollDateRange.durationMs
                    if (playerNowTime > dateRangeInitialEndMsInVDMSPlayerTime) {
                        // we have already well passed this ad, we don't need to see it.
                        Log.i("tttime2", "skipping ad because we're past its end.")
                    } else {
                        // ensure that this ad didn't overlap with a prior ad
                        val dateRangeAdjustedStartMsInVDMSPlayerTime =
                            max(
                                dateRangeInitialStartMsInVDMSPlayerTime,
                                priorPlayerAdEndTimeInMS
                            )
                        val dateRangeAdjustedNegativeShiftMs: Long =
                            dateRangeAdjustedStartMsInVDMSPlayerTime -
                                dateRangeInitialStartMsInVDMSPlayerTime
                        if (dateRangeAdjustedNegativeShiftMs != 0L) {
                            Log.i("LiveInStreamBreakMgr", "adjusted ad start time as it overlapped prior ad end time")
                        }

                        val currentMediaItem = vdmsPlayer.currentMediaItem
                        if (null != currentMediaItem) {
                            val midrollId = partiallyParsedHlsMidrollDateRange.id
                            val adjustedDurationMs: Long =
                                partiallyParsedHlsMidrollDateRange.durationMs -
                                    dateRangeAdjustedNegativeShiftMs

                            val liveInStreamBreakItem = HlsLiveInStreamBreakItem(vdmsPlayer.currentMediaItem?.source!!,
                                partiallyParsedHlsMidrollDateRange)

                            if (null != partiallyParsedHlsMidrollDateRange.omsdkPayLoad &&
                                partiallyParsedHlsMidrollDateRange.omsdkPayLoad!!.isNotEmpty()
                            ) {
                                liveInStreamBreakItem.startParsingPayloadInBackground()
                            }

                            val mediaItemAndHlsLiveInStreamBreakItem =
                                MediaItemAndHlsLiveInStreamBreakItem(
                                    currentMediaItem,
                                    liveInStreamBreakItem
                                )

                            val midrollCueData = MidrollCueData(dateRangeAdjustedStartMsInVDMSPlayerTime,
                                0L,
                                adjustedDurationMs,
                                0,
                                null,
                                null,
                                midrollId,
                                mediaItemAndHlsLiveInStreamBreakItem
                            )

                            vdmsPlayer.cueManager?.onMidrollCue(midrollCueData)
                            priorPlayerAdEndTimeInMS = dateRangeInitialEndMsInVDMSPlayerTime
                        }
                    }
                }
            }
        }

        /**
         * Registration happens on construction, so creating an instance is enough to start
         * receiving timeline, playback and cue callbacks.
         */
        init {
            vdmsPlayer.addVDMSPlayerListener(vdmsPlayerListenerHLS)
            vdmsPlayer.addCueListenerFirst(cueListenerHLS)
        }

        /**
         * Undoes the registration from init; called on the old processor before it is replaced.
         */
        fun release() {
            vdmsPlayer.removeVDMSPlayerListener(vdmsPlayerListenerHLS)
            vdmsPlayer.removeCueListener(cueListenerHLS)
        }
    }

    /**
     * Handles DASH period transitions on the main thread: ends the active break, then starts the
     * break whose pending item matches the new period's ad event.
     */
    inner class DashPlaybackProcessor {
        /**
         * Every discontinuity ends the active break, logging Ended if a media item was recorded
         * for it, even on non-live content. On live content with OM enabled, the first ad-scheme
         * event stream of the new period must hold exactly one event whose own scheme also
         * matches; that event goes to onDashAdMetadata. Otherwise no break is left active.
         */
        fun discontinuityWithPeriod(period: Period, discontinuityReason: Int)
        {
            assertMainThread()
            if (liveInStreamBreakItem != null) {
                this@LiveInStreamBreakManager.currentMediaItem?.let {
                    vdmsPlayer.logEvent(
                        LiveInStreamBreakItemEndedEvent(it, liveInStreamBreakItem!!)
                    )
                }
            }

            liveInStreamBreakItem = null

            if (vdmsPlayer.isLive.not()) {
                return
            }

            val omEnabled: Boolean = vdmsPlayer.isOMEnabled()

            // Same true-to-false check as the refresh path and shares lastOmEnabled with it, so a
            // transition seen first by either path is logged once.
            if (lastOmEnabled != null && lastOmEnabled!! && !omEnabled) {
                vdmsPlayer.logEvent(OMDisabledEvent())
            }
            lastOmEnabled = omEnabled

            // OM is read again here; a disabled result returns with no break active.
            if (!vdmsPlayer.isOMEnabled()) {
                return
            }

            Log.d("LiveInStreamBreakMgr", "discontinuity trying to play ${period.id} possibleAdPeriodIdList size ${possibleAdPeriodIdList.size}")
            var eventMessage: EventMessage? = null
            for (es: EventStream in period.eventStreams) {
                if (uplynkOmsdkAdScheme == es.schemeIdUri ||
                    uplynkPreplayAdScheme == es.schemeIdUri) {

                    val eventMessages: Array<EventMessage> = es.events
                    if (eventMessages.size != 1) {
                        Log.w("LiveInStreamBreakMgr", "Expected 1 eventMessage in es.events. Found: ${eventMessages.size}es.id()=${es.id()}")
                        omBatsErrorLog.logDashTooManyEventMessages(eventMessages.size)
                    } else {
                        val candidate: EventMessage = eventMessages.get(0)
                        // The candidate is accepted when its scheme matches either ad scheme.
                        if (uplynkOmsdkAdScheme == candidate.schemeIdUri ||
                            uplynkPreplayAdScheme == candidate.schemeIdUri) {
                            eventMessage = candidate
                        }
                    }
                    // assume there should only be one EventStream per period
                    break
                }
            }


            if (null != eventMessage) {
                Log.d(
                    "LiveInStreamBreakMgr",
                    "PLPL discontinuity period.id=${period.id} event.id=${eventMessage?.id}"
                )
                eventMessage?.let { onDashAdMetadata(it) }
            } else {
                Log.d(
                    "LiveInStreamBreakMgr",
                    "PLPL discontinuityWithPeriod ${period.id} reason =$discontinuityReason period=$period no ad events found"
                )
                return
            }
        }

        /**
         * Promotes the pending item for this event to the active break. A missing item is created
         * on the spot. If it is still missing, createLiveInStreamBreakItem refused it because the
         * id is in recentlyCreatedIDs, and no break starts.
         */
        fun onDashAdMetadata(eventMessage: EventMessage) {
            Log.d("LiveInStreamBreakMgr", "onDashAdMetadata for ad event.id= ${eventMessage.id}")
            var liveInStreamBreakItem: LiveInStreamBreakItem? =
                pendingLiveInStreamBreakItems.get(eventMessage.id)
            if (null == liveInStreamBreakItem) {
                // Shouldn't happen unless ads metadata is discovered with a timeline refresh instead of at
                // discontinuity time.
                Log.w("LiveInStreamBreakMgr", "late creation of LiveInStreamBreakItem:${eventMessage.id}")
                createLiveInStreamBreakItem(eventMessage)
                liveInStreamBreakItem = pendingLiveInStreamBreakItems.get(eventMessage.id)
            }

            if (null == liveInStreamBreakItem) {
                Log.w("LiveInStreamBreakMgr", "We have already created BreakItem for this event id ${eventMessage.id}earlier . Ignore ")
                return
            }

            // Entries queued before this id are dropped along with it; entries added after it stay
            // pending.
            removePendingUpToInclusive(eventMessage.id)
            this@LiveInStreamBreakManager.liveInStreamBreakItem = liveInStreamBreakItem
            Log.d("LiveInStreamBreakMgr", "Creating LiveInStreamBreakItemStartedEvent for id=${liveInStreamBreakItem.id}")
            val currentMediaItem = vdmsPlayer.currentMediaItem
            // With no current media item the break still becomes active, but no Started event is
            // logged and the stored media item keeps its previous value.
            if (currentMediaItem != null) {
                this@LiveInStreamBreakManager.currentMediaItem = currentMediaItem
                vdmsPlayer.logEvent(
                    LiveInStreamBreakItemStartedEvent(
                        currentMediaItem,
                        liveInStreamBreakItem,
                        vdmsPlayer.audioLevel, vdmsPlayer.currentPositionMs)
                )
            }
        }
    }
}

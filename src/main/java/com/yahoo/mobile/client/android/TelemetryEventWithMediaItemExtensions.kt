/*
 * Turns video annotation telemetry events into BATS beacons and sends each one as soon as its
 * extension is called. Each extension wraps its receiver in an anonymous BatsEvent. That object's
 * beaconName picks the beacon constant, and its commonSapiBatsData is rebuilt through
 * createCommonSapiBatsInputData on every read. Its transformForBats merges that shared parameter
 * map with the fields for that event type through combineWith. The shared inputs come from the
 * event's video and player sessions, the SapiMediaItemProviderConfig singleton and PAL data on the
 * media item. Small private helpers read the nested parameter objects of some event types.
 */
package com.yahoo.mobile.client.android

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationClickEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDisplayEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDoneEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationEnterEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationExitEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationInitEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationLoadEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationReadyEvent
import com.dratemex.mobile.client.android.mediaitemprovider.utils.combineWith
import com.dratemex.mobile.client.android.mediaitemprovider.utils.MediaItemPalUtil
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.ANNOTATION_ACTION
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.ANNOTATION_CLICK_DATA
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.ANNOTATION_COUNT
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.ANNOTATION_DISPLAYED
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.ANNOTATION_DISPLAY_MESSAGE
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.ANNOTATION_ERROR_CODE
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.ANNOTATION_ERROR_STRING
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.ANNOTATION_INDEX
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.ANNOTATION_SEQUENCE
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.ANNOTATION_TYPE
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.APP_CONTEXT
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.ENTER_OR_EXIT_TIME
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.HANDLER_URL
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.PLAYBACK_TIME
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.SAPI_START_END_TIME
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.VA_CLICK
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.VA_DONE
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.VA_ENTER
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.VA_ERROR
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.VA_EXIT
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.VA_INIT
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.VA_LOAD
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.VA_READY
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon.VA_UI
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdReturnCode
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdTakenValue
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

/**
 *  Extensions that send video annotation telemetry events to Bats
 */
@InternalApi
fun VideoAnnotationClickEvent.outputToBats(batsEventProcessor: BatsEventProcessor) {
    // Inside this anonymous object, this means the BatsEvent, so the receiving event is reached as
    // this@outputToBats. The also block at the end hands the finished object straight to the
    // processor, so one call of the extension emits one beacon.
    object : BatsEvent {
        /**
         * Each extension in this document pairs its event type with one VideoAnnotationBeacon
         * constant, and that pairing is the only thing that separates beacons with the same extra
         * fields.
         */
        override val beaconName: String
            get() = VA_CLICK.beaconName

        /**
         * This is a getter, not a stored value. Every read calls createCommonSapiBatsInputData
         * again, which calls nextRandomInt and rereads the sessions and config, so two reads can
         * give different data. transformForBats reads it once per call.
         */
        override val commonSapiBatsData: CommonSapiBatsData
            get() = createCommonSapiBatsInputData().build()

        /**
         * Gives code that holds this BatsEvent a way to route it to any processor. The extension
         * itself does not call this method; it calls the processor directly in also.
         */
        override fun process(batsEventProcessor: BatsEventProcessor) {
            batsEventProcessor.outputToBats(this)
        }

        /**
         * Builds the flat parameter map for the beacon: the common SAPI fields from toParamsMap,
         * joined by combineWith with the click-only entries below.
         */
        override fun transformForBats(): Map<String, Any?> {
            // Annotation type and playback time go through helpers that read
            // videoAnnotationCommonParams on the receiving event. Index, action and click data are
            // named directly.
            return commonSapiBatsData.toParamsMap().combineWith(mapOf(
                    ANNOTATION_INDEX.beaconName to annotationIndex,
                    ANNOTATION_ACTION.beaconName to annotationAction,
                    ANNOTATION_CLICK_DATA.beaconName to annotationClickData,
                    ANNOTATION_TYPE.beaconName to getParamsAnnotationType(this@outputToBats),
                    PLAYBACK_TIME.beaconName to getParamsPlaybackTime(this@outputToBats),
            ))
        }
    }.also { clickEvent ->
        batsEventProcessor.outputToBats(clickEvent)
    }
}

/**
 * The ready, load, done, init and error beacons name annotationType and playbackTime as plain
 * properties. Click, enter, exit and display read them from the nested videoAnnotationCommonParams
 * through the private helpers.
 */
@InternalApi
fun VideoAnnotationReadyEvent.outputToBats(batsEventProcessor: BatsEventProcessor) {
    // Built and sent right away through also, in the same way as the click event. The lambda
    // parameter is named clickEvent in every extension, whatever the event type.
    object : BatsEvent {
        /**
         * Ready beacon constant.
         */
        override val beaconName: String
            get() = VA_READY.beaconName

        /**
         * Rebuilt on each read, as for the click beacon.
         */
        override val commonSapiBatsData: CommonSapiBatsData
            get() = createCommonSapiBatsInputData().build()

        override fun process(batsEventProcessor: BatsEventProcessor) {
            batsEventProcessor.outputToBats(this)
        }

        override fun transformForBats(): Map<String, Any?> {
            // Only two entries are added, so a ready beacon carries the common fields plus
            // annotation type and playback time.
            return commonSapiBatsData.toParamsMap().combineWith(mapOf(
                    ANNOTATION_TYPE.beaconName to annotationType,
                    PLAYBACK_TIME.beaconName to playbackTime,
            ))
        }
    }.also { clickEvent ->
        batsEventProcessor.outputToBats(clickEvent)
    }
}

/**
 * Same shape as the ready beacon, with one more entry: handlerUrl under the HANDLER_URL key.
 */
@InternalApi
fun VideoAnnotationLoadEvent.outputToBats(batsEventProcessor: BatsEventProcessor) {
    object : BatsEvent {
        /**
         * Load beacon constant.
         */
        override val beaconName: String
            get() = VA_LOAD.beaconName

        override val commonSapiBatsData: CommonSapiBatsData
            get() = createCommonSapiBatsInputData().build()

        override fun process(batsEventProcessor: BatsEventProcessor) {
            batsEventProcessor.outputToBats(this)
        }

        override fun transformForBats(): Map<String, Any?> {
            // The handler URL is added first, then the same type and playback-time pair that the
            // ready and done beacons send.
            return commonSapiBatsData.toParamsMap().combineWith(mapOf(
                    HANDLER_URL.beaconName to handlerUrl,
                    ANNOTATION_TYPE.beaconName to annotationType,
                    PLAYBACK_TIME.beaconName to playbackTime,
            ))
        }
    }.also { clickEvent ->
        batsEventProcessor.outputToBats(clickEvent)
    }
}

/**
 * The body matches the ready extension entry for entry. Only the VA_DONE constant tells a done
 * beacon from a ready one.
 */
@InternalApi
fun VideoAnnotationDoneEvent.outputToBats(batsEventProcessor: BatsEventProcessor) {
    object : BatsEvent {
        /**
         * Done beacon constant.
         */
        override val beaconName: String
            get() = VA_DONE.beaconName

        override val commonSapiBatsData: CommonSapiBatsData
            get() = createCommonSapiBatsInputData().build()

        override fun process(batsEventProcessor: BatsEventProcessor) {
            batsEventProcessor.outputToBats(this)
        }

        override fun transformForBats(): Map<String, Any?> {
            // The same two extra entries as the ready beacon.
            return commonSapiBatsData.toParamsMap().combineWith(mapOf(
                    ANNOTATION_TYPE.beaconName to annotationType,
                    PLAYBACK_TIME.beaconName to playbackTime,
            ))
        }
    }.also { clickEvent ->
        batsEventProcessor.outputToBats(clickEvent)
    }
}

/**
 * The init beacon adds the annotation count and the app context to the usual type and
 * playback-time pair.
 */
@InternalApi
fun VideoAnnotationInitEvent.outputToBats(batsEventProcessor: BatsEventProcessor) {
    object : BatsEvent {
        /**
         * Init beacon constant.
         */
        override val beaconName: String
            get() = VA_INIT.beaconName

        override val commonSapiBatsData: CommonSapiBatsData
            get() = createCommonSapiBatsInputData().build()

        override fun process(batsEventProcessor: BatsEventProcessor) {
            batsEventProcessor.outputToBats(this)
        }

        override fun transformForBats(): Map<String, Any?> {
            // mapOf keeps insertion order, so the count and context entries are listed before type
            // and playback time in the map passed to combineWith.
            return commonSapiBatsData.toParamsMap().combineWith(mapOf(
                    ANNOTATION_COUNT.beaconName to annotationCount,
                    APP_CONTEXT.beaconName to appContext,
                    ANNOTATION_TYPE.beaconName to annotationType,
                    PLAYBACK_TIME.beaconName to playbackTime,
            ))
        }
    }.also { clickEvent ->
        batsEventProcessor.outputToBats(clickEvent)
    }
}

/**
 * Enter is the only beacon here with the sequence counter, under ANNOTATION_SEQUENCE.
 */
@InternalApi
fun VideoAnnotationEnterEvent.outputToBats(batsEventProcessor: BatsEventProcessor) {
    object : BatsEvent {
        /**
         * Enter beacon constant.
         */
        override val beaconName: String
            get() = VA_ENTER.beaconName

        override val commonSapiBatsData: CommonSapiBatsData
            get() = createCommonSapiBatsInputData().build()

        override fun process(batsEventProcessor: BatsEventProcessor) {
            batsEventProcessor.outputToBats(this)
        }

        override fun transformForBats(): Map<String, Any?> {
            // The player's time at entry goes under ENTER_OR_EXIT_TIME, and the SAPI start time
            // goes under SAPI_START_END_TIME. Both are read from videoAnnotationStartTimeParams.
            // The exit beacon reuses these two keys for its own values, so only the beacon name
            // tells start from end.
            return commonSapiBatsData.toParamsMap().combineWith(mapOf(
                    ANNOTATION_SEQUENCE.beaconName to annotationSequenceCounter,
                    ANNOTATION_INDEX.beaconName to annotationIndex,
                    ENTER_OR_EXIT_TIME.beaconName to getParamsPlayerEnterAnnotationTime(this@outputToBats),
                    SAPI_START_END_TIME.beaconName to getParamsSapiStartTime(this@outputToBats),
                    ANNOTATION_TYPE.beaconName to getParamsAnnotationType(this@outputToBats),
                    PLAYBACK_TIME.beaconName to getParamsPlaybackTime(this@outputToBats),
            ))
        }
    }.also { clickEvent ->
        batsEventProcessor.outputToBats(clickEvent)
    }
}

/**
 * Exit fills the keys that enter shares with it, using values read as plain properties rather than
 * through a nested params object.
 */
@InternalApi
fun VideoAnnotationExitEvent.outputToBats(batsEventProcessor: BatsEventProcessor) {
    object : BatsEvent {
        /**
         * Exit beacon constant.
         */
        override val beaconName: String
            get() = VA_EXIT.beaconName

        override val commonSapiBatsData: CommonSapiBatsData
            get() = createCommonSapiBatsInputData().build()

        override fun process(batsEventProcessor: BatsEventProcessor) {
            batsEventProcessor.outputToBats(this)
        }

        override fun transformForBats(): Map<String, Any?> {
            // playerTimeWhenCueExists lands under ENTER_OR_EXIT_TIME and annotationSapiEndTime
            // under SAPI_START_END_TIME. Type and playback time still come through
            // videoAnnotationCommonParams.
            return commonSapiBatsData.toParamsMap().combineWith(mapOf(
                    ANNOTATION_INDEX.beaconName to annotationIndex,
                    ENTER_OR_EXIT_TIME.beaconName to playerTimeWhenCueExists,
                    SAPI_START_END_TIME.beaconName to annotationSapiEndTime,
                    ANNOTATION_TYPE.beaconName to getParamsAnnotationType(this@outputToBats),
                    PLAYBACK_TIME.beaconName to getParamsPlaybackTime(this@outputToBats),
            ))
        }
    }.also { clickEvent ->
        batsEventProcessor.outputToBats(clickEvent)
    }
}

/**
 * The display event is sent under the VA_UI constant. Its helpers read both the common params and
 * videoAnnotationDisplayParams.
 */
@InternalApi
fun VideoAnnotationDisplayEvent.outputToBats(batsEventProcessor: BatsEventProcessor) {
    object : BatsEvent {
        /**
         * Display events use VA_UI, the one pairing here where the constant's name does not follow
         * the event's name.
         */
        override val beaconName: String
            get() = VA_UI.beaconName

        override val commonSapiBatsData: CommonSapiBatsData
            get() = createCommonSapiBatsInputData().build()

        override fun process(batsEventProcessor: BatsEventProcessor) {
            batsEventProcessor.outputToBats(this)
        }

        override fun transformForBats(): Map<String, Any?> {
            // playerEnterAnnotationTime is read straight off the event into ENTER_OR_EXIT_TIME.
            // The displayed flag goes into the map as a Boolean, unlike the caption flags in the
            // common data, which are turned into 1 or 0.
            return commonSapiBatsData.toParamsMap().combineWith(mapOf(
                    ANNOTATION_INDEX.beaconName to annotationIndex,
                    ENTER_OR_EXIT_TIME.beaconName to playerEnterAnnotationTime,
                    ANNOTATION_DISPLAYED.beaconName to getParamsDisplayFlag(this@outputToBats),
                    ANNOTATION_DISPLAY_MESSAGE.beaconName to getParamsDisplayMessage(this@outputToBats),
                    ANNOTATION_TYPE.beaconName to getParamsAnnotationType(this@outputToBats),
                    PLAYBACK_TIME.beaconName to getParamsPlaybackTime(this@outputToBats),
            ))
        }
    }.also { clickEvent ->
        batsEventProcessor.outputToBats(clickEvent)
    }
}

/**
 * The error beacon passes errorCode and errorString through unchanged, together with the usual
 * type and playback-time pair.
 */
@InternalApi
fun VideoAnnotationErrorEvent.outputToBats(batsEventProcessor: BatsEventProcessor) {
    object : BatsEvent {
        /**
         * Error beacon constant.
         */
        override val beaconName: String
            get() = VA_ERROR.beaconName

        override val commonSapiBatsData: CommonSapiBatsData
            get() = createCommonSapiBatsInputData().build()

        override fun process(batsEventProcessor: BatsEventProcessor) {
            batsEventProcessor.outputToBats(this)
        }

        override fun transformForBats(): Map<String, Any?> {
            // The map's value type is Any?, so the error fields are stored exactly as the event
            // holds them.
            return commonSapiBatsData.toParamsMap().combineWith(mapOf(
                    ANNOTATION_ERROR_CODE.beaconName to errorCode,
                    ANNOTATION_ERROR_STRING.beaconName to errorString,
                    ANNOTATION_TYPE.beaconName to annotationType,
                    PLAYBACK_TIME.beaconName to playbackTime,
            ))
        }
    }.also { clickEvent ->
        batsEventProcessor.outputToBats(clickEvent)
    }
}

/**
 * Builds the shared BATS inputs for every annotation beacon. The mediaItem argument uses a hard
 * cast, so a non-SAPI media item throws ClassCastException here, while the breakItem argument is
 * an empty SapiBreakItem when there is no SAPI break item, and the later taken and rCode arguments
 * use safe casts with defaults. Keep the argument order matched to
 * the CommonSapiDataBuilderInputs constructor, since most parameters are plain strings and ints
 * and a swap still compiles.
 */
@InternalApi
fun TelemetryEventWithMediaItem.createCommonSapiBatsInputData() =
        CommonSapiDataBuilderInputs(
                false,
                "vsdk-android",
                "V",
                "pb",
                "11.10.0",
                "exoplayer2",
                "app",
                nextRandomInt(),
                oathVideoAnalyticsConfigAppName,
                getSapiConfig().region,
                getNonceManagerInitMs(this),
                getPalInit(this),
                getPalInitError(this),
                SnoopyManager.getSpaceIdStatic(),
                "csai",
                getSapiConfig().bucketGroup,
                getSapiConfig().om,
                getSapiConfig().pal,
                videoSession.videoSessionId,
                playerSession.playerSessionId,
                videoSession.muteLevel,
                videoSession.isAutoplay,
                mediaItem as SapiMediaItem,
                breakItem as? SapiBreakItem ?: SapiBreakItem.builder().build(),
                videoSession.currentPositionMs,
                playerSession.playerDimensions,
                playerSession.continuousCount,
                breakItem.let { it as? SapiBreakItem }?.taken
                        ?: AdTakenValue.TRY_TO_MONETIZE.value,
                breakItem.let { it as? SapiBreakItem }?.rCode ?: AdReturnCode.NO_AD_RESPONSE.value,
                videoSession.captionAvailable.let { if (it) 1 else 0 },
                videoSession.captionSetting.let { if (it) 1 else 0 },
        )

/**
 * Nonce init time from the PAL data on the media item. The Elvis fallback gives -1L when the item
 * is not a SapiMediaItem, or when the lookup yields null.
 */
private fun getNonceManagerInitMs(item: TelemetryEventWithMediaItem) = (item.mediaItem as? SapiMediaItem)?.let {
    MediaItemPalUtil.getNonceInitTimeMs(it)
} ?: -1L

/**
 * PAL init value for the common data. Falls back to 0 when no SapiMediaItem is present.
 */
private fun getPalInit(item: TelemetryEventWithMediaItem) = (item.mediaItem as? SapiMediaItem)?.let {
    MediaItemPalUtil.getPalInit(it)
} ?: 0

/**
 * PAL error text for the common data. Falls back to an empty string when no SapiMediaItem is
 * present.
 */
private fun getPalInitError(item: TelemetryEventWithMediaItem) = (item.mediaItem as? SapiMediaItem)?.let {
    MediaItemPalUtil.getPalError(it)
} ?: ""

/**
 * Reads the singleton anew on each call. createCommonSapiBatsInputData calls it four times per
 * build, for region, bucket group, om and pal.
 */
private fun getSapiConfig() = SapiMediaItemProviderConfig.Companion.instance

/**
 * There is one overload per event type that carries videoAnnotationCommonParams. Kotlin picks the
 * overload from the static type of this@outputToBats at the call site.
 */
private fun getParamsAnnotationType(event: VideoAnnotationClickEvent): String {
    return event.videoAnnotationCommonParams.annotationType
}

/**
 * Enter variant of the annotation-type lookup.
 */
private fun getParamsAnnotationType(event: VideoAnnotationEnterEvent): String {
    return event.videoAnnotationCommonParams.annotationType
}

/**
 * Exit variant of the annotation-type lookup.
 */
private fun getParamsAnnotationType(event: VideoAnnotationExitEvent): String {
    return event.videoAnnotationCommonParams.annotationType
}

/**
 * Display variant of the annotation-type lookup.
 */
private fun getParamsAnnotationType(event: VideoAnnotationDisplayEvent): String {
    return event.videoAnnotationCommonParams.annotationType
}

/**
 * Display flag from videoAnnotationDisplayParams, returned as a Boolean.
 */
private fun getParamsDisplayFlag(event: VideoAnnotationDisplayEvent): Boolean {
    return event.videoAnnotationDisplayParams.annotationDisplayed
}

/**
 * Display message from the same display params object.
 */
private fun getParamsDisplayMessage(event: VideoAnnotationDisplayEvent): String {
    return event.videoAnnotationDisplayParams.annotationDisplayMessage
}

/**
 * Playback time as an Int from the common params. The overloads mirror the annotation-type set.
 */
private fun getParamsPlaybackTime(event: VideoAnnotationClickEvent): Int {
    return event.videoAnnotationCommonParams.playbackTime
}

/**
 * Enter variant of the playback-time lookup.
 */
private fun getParamsPlaybackTime(event: VideoAnnotationEnterEvent): Int {
    return event.videoAnnotationCommonParams.playbackTime
}

/**
 * Exit variant of the playback-time lookup.
 */
private fun getParamsPlaybackTime(event: VideoAnnotationExitEvent): Int {
    return event.videoAnnotationCommonParams.playbackTime
}

/**
 * Display variant of the playback-time lookup.
 */
private fun getParamsPlaybackTime(event: VideoAnnotationDisplayEvent): Int {
    return event.videoAnnotationCommonParams.playbackTime
}

/**
 * The player's time on entering the annotation, used only by the enter beacon's ENTER_OR_EXIT_TIME
 * entry.
 */
private fun getParamsPlayerEnterAnnotationTime(event: VideoAnnotationEnterEvent): Int {
    return event.videoAnnotationStartTimeParams.playerEnterAnnotationTime
}

/**
 * SAPI start time for the enter beacon. The exit beacon sends its SAPI end time under the same
 * key.
 */
private fun getParamsSapiStartTime(event: VideoAnnotationEnterEvent): Int {
    return event.videoAnnotationStartTimeParams.annotationSapiStartTime
}

package com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd

import com.flurry.android.internal.AdParams

/**
 * Holds the impression and video state for one ad event; all setters are private, so values come
 * only from the builders below.
 */
class SMNativeAdParams {
    /** Zero based position in the stream of content, a value of 0 is the first position in the stream  */
    var streamPosition = 0
        private set

    /** Same as [streamPosition]. */
    val position: Int
        get() = streamPosition

    /** Zero based position of the product within the Pencil Universe Module (carousel)  */
    var carouselPosition: Int? = null
        private set

    /** Type of ad  */
    var adDisplay: AdDisplay? = null
        private set

    /**
     * @return Does the Video have the option of being skipped, or is it required to be fully played
     * before the video can be dismissed.
     */
    var isSkipAvailable = false
        private set

    /**
     * @return Was VAST playback auto started, or was a play button clicked by the user to start playback
     */
    var isAutoPlayed = false
        private set

    /**
     * @return Is the video muted
     */
    var isMuted = false
        private set

    /**
     * @return Has the video started to play yet or is it in a prerolled state
     */
    var isVideoStarted = false
        private set

    /**
     * @return Is the video in full screen mode.
     */
    var isVideoFullScreen = false
        private set

    /**
     * @return Whether the ad is flagged as not to be presented
     */
    var isDoNotPresent = false
        private set

    /**
     * @return Height of the video player when controlling the video
     */
    var playerHeight = 0
        private set

    /**
     * @return Width of the video player when controlling video
     */
    var playerWidth = 0
        private set

    /**
     * @return
     * One of: [.EVENT_VIDEO_QUARTILE_100], [.EVENT_VIDEO_QUARTILE_75], [.EVENT_VIDEO_QUARTILE_50], [.EVENT_VIDEO_QUARTILE_25]
     */
    var quartile = 0
        private set

    /**
     * Position within video for this callback
     */
    private var playbackPosition: Long = 0

    /**
     * @return Length of the video in milliseconds
     */
    var duration: Long = 0
        private set

    /**
     * @return Event message
     */
    var eventMesg: String? = null
        private set

    /** Map to allow binding additional params for each ad.  */
    private val additionalParamsMap = HashMap<String, String>()

    /**
     * Exposes the internal mutable map directly, so callers can see later additions but should not
     * change it.
     */
    fun getAdditionalParamsMap(): Map<String, String>? {
        return additionalParamsMap
    }

    /**
     * A null adDisplay is sent to the other SDK as STREAM, see toYahooNativeAdParams.
     */
    enum class AdDisplay {
        STREAM,
        CAROUSEL,
        PENCIL
    }

    companion object {
        const val EVENT_VIDEO_QUARTILE_100 = 100
        const val EVENT_VIDEO_QUARTILE_75 = 75
        const val EVENT_VIDEO_QUARTILE_50 = 50
        const val EVENT_VIDEO_QUARTILE_25 = 25
        /**
         * Copies the extra params into the new object's own map, so later changes to the passed
         * map do not reach it.
         */
        fun buildStreamImpression(
            streamPosition: Int,
            additionalParams: Map<String, String>
        ): SMNativeAdParams {
            val yahooAdParams =
                SMNativeAdParams()
            yahooAdParams.streamPosition = streamPosition
            yahooAdParams.adDisplay = AdDisplay.STREAM
            yahooAdParams.additionalParamsMap.putAll(additionalParams)
            return yahooAdParams
        }

        /**
         * Same as the overload above, but with an empty additional params map.
         */
        fun buildStreamImpression(streamPosition: Int): SMNativeAdParams {
            val yahooAdParams =
                SMNativeAdParams()
            yahooAdParams.streamPosition = streamPosition
            yahooAdParams.adDisplay = AdDisplay.STREAM
            return yahooAdParams
        }

        fun buildCarouselImpression(streamPosition: Int, carouselPosition: Int): SMNativeAdParams {
            val yahooAdParams =
                SMNativeAdParams()
            yahooAdParams.streamPosition = streamPosition
            yahooAdParams.carouselPosition = carouselPosition
            yahooAdParams.adDisplay = AdDisplay.CAROUSEL
            return yahooAdParams
        }
    }

    /**
     * Create an object that marks the ad as not to be presented.
     */
    fun buildDoNotPresentParams(): SMNativeAdParams? {
        val yahooAdParams =
            SMNativeAdParams()
        yahooAdParams.isDoNotPresent = true
        return yahooAdParams
    }

    /**
     * Create an object carrying the given video quartile.
     */
    fun buildQuartileParams(quartile: Int): SMNativeAdParams? {
        val yahooAdParams =
            SMNativeAdParams()
        yahooAdParams.quartile = quartile
        return yahooAdParams
    }

    /**
     * Create an object carrying the given event message.
     */
    fun buildEventParams(message: String?): SMNativeAdParams? {
        val yahooAdParams =
            SMNativeAdParams()
        yahooAdParams.eventMesg = message
        return yahooAdParams
    }

    /**
     * Build a nativeParams Object for video stuff.
     */
    fun buildVideoViewParam(
        skipAvailable: Boolean,
        autoPlayed: Boolean,
        playerHeight: Int,
        playerWidth: Int,
        isMuted: Boolean,
        videoStartedBefore: Boolean,
        isVideoFullScreen: Boolean,
        playbackPosition: Long,
        duration: Long,
    ): SMNativeAdParams {
        val yahooAdParams =
            SMNativeAdParams()
        yahooAdParams.isSkipAvailable = skipAvailable
        yahooAdParams.isAutoPlayed = autoPlayed
        yahooAdParams.playerHeight = playerHeight
        yahooAdParams.playerWidth = playerWidth
        yahooAdParams.isMuted = isMuted
        yahooAdParams.isVideoStarted = videoStartedBefore
        yahooAdParams.isVideoFullScreen = isVideoFullScreen
        yahooAdParams.playbackPosition = playbackPosition
        yahooAdParams.duration = duration
        return yahooAdParams
    }

    /**
     * Pass All Params to create the meta data
     */
    fun createAdParams(
        streamPosition: Int,
        carouselPosition: Int?,
        adDisplay: AdDisplay?,
        isSkipAvailable: Boolean,
        autoPlayed: Boolean,
        isMuted: Boolean,
        isVideoStarted: Boolean,
        isVideoFullScreen: Boolean,
        doNotPresent: Boolean,
        playerHeight: Int,
        playerWidth: Int,
        quartile: Int,
        playbackPosition: Long,
        duration: Long,
        eventMesg: String?,
    ): SMNativeAdParams {
        val yahooAdParams =
            SMNativeAdParams()
        yahooAdParams.streamPosition = streamPosition
        yahooAdParams.carouselPosition = carouselPosition
        yahooAdParams.adDisplay = adDisplay
        yahooAdParams.isSkipAvailable = isSkipAvailable
        yahooAdParams.isAutoPlayed = autoPlayed
        yahooAdParams.isMuted = isMuted
        yahooAdParams.isVideoStarted = isVideoStarted
        yahooAdParams.isVideoFullScreen = isVideoFullScreen
        yahooAdParams.isDoNotPresent = doNotPresent
        yahooAdParams.playerHeight = playerHeight
        yahooAdParams.playerWidth = playerWidth
        yahooAdParams.quartile = quartile
        yahooAdParams.playbackPosition = playbackPosition
        yahooAdParams.duration = duration
        yahooAdParams.eventMesg = eventMesg
        return yahooAdParams
    }

    /**
     * Additional params are not passed across, so any AD_POSN macro added at build time is lost in
     * the converted object.
     */
    fun toYahooNativeAdParams(): AdParams {
        val position = streamPosition
        val carousel = carouselPosition
        // The else branch covers a null adDisplay, since all three enum values are matched above.
        val yahooAdDisplay: AdParams.AdDisplay = when (adDisplay) {
            AdDisplay.CAROUSEL -> AdParams.AdDisplay.CAROUSEL
            AdDisplay.PENCIL -> AdParams.AdDisplay.PENCIL
            AdDisplay.STREAM -> AdParams.AdDisplay.STREAM
            else -> AdParams.AdDisplay.STREAM
        }
        val skipAvailable = isSkipAvailable
        val autoPlayed = isAutoPlayed
        val muted = isMuted
        val videoStarted = isVideoStarted
        val videoFullScreen = isVideoFullScreen
        val doNotPresent = isDoNotPresent
        val playerHeight = playerHeight
        val playerWidth = playerWidth
        val quartile = quartile
        val playbackPosition = playbackPosition
        val videoDuration = duration
        val eventMesg = eventMesg
        return AdParams.createAdParams(
            position,
            carousel,
            yahooAdDisplay,
            skipAvailable,
            autoPlayed,
            muted,
            videoStarted,
            videoFullScreen,
            doNotPresent,
            playerHeight,
            playerWidth,
            quartile,
            playbackPosition,
            videoDuration,
            eventMesg
        )
    }

    /**
     * The field is private with no getter property, so this method is its only reader.
     */
    fun playbackPosition(): Long {
        return playbackPosition
    }
}

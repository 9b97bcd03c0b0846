/*
 * Turns a VMAP XML string into a tree of data objects using a hand-written recursive-descent pull
 * parser. parse checks the root VMAP element and then descends AdBreak → AdSource → VASTAdData →
 * VAST → Ad → InLine, which branches into Creatives, AdVerifications and Extensions; a top-level
 * Extensions element supplies Player client options and timing data. Every reader receives the
 * shared XmlPullParser on its own start tag, walks its children through readChildren, and is
 * written to leave the parser on its matching end tag. Unknown children are discarded by skip,
 * absent elements become default-constructed objects, and where a single-valued element repeats,
 * the later one replaces the earlier.
 */
package com.dratemex.mobile.client.android.player.util

import android.text.Html
import android.util.Xml
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Ad
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdBreak
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdSource
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdSystem
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdTitle
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdVerifications
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.BCExtensions
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.ClientOptions
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Creative
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Extension
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Extensions
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.InLine
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.JavaScriptResource
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Linear
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.MediaFile
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.TimingData
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Tracking
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.TrackingEvents
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.VAST
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.VASTAdData
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.VMapData
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.Verification
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.VideoClicks
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser

/**
 * Holds no state of its own; all parse position lives in the XmlPullParser that each reader passes
 * down, so one instance can run parse repeatedly.
 */
@InternalApi
class VMapParsing {
    /**
     * Element and attribute names, compared case-sensitively with parser.name; because namespace
     * processing is on, that is the local name, so a prefixed tag such as vmap:AdBreak still
     * matches "AdBreak".
     */
    companion object {
        const val TAG = "VMapParsing"

        const val VMAP_ADTITLE_TAG = "AdTitle"
        const val VMAP_ADSYTEM_TAG = "AdSystem"
        const val VMAP_ERROR_TAG = "Error"
        const val VMAP_IMPRESSION_TAG = "Impression"
        const val VMAP_CREATIVES_TAG = "Creatives"
        const val VMAP_CREATIVE_TAG = "Creative"
        const val VMAP_LINEAR_TAG = "Linear"
        const val VMAP_DURATION_TAG = "Duration"
        const val VMAP_TRACKINGEVENTS_TAG = "TrackingEvents"
        const val VMAP_TRACKING_TAG = "Tracking"
        const val VMAP_VIDEOCLICKS_TAG = "VideoClicks"
        const val VMAP_CLICKTHROUGH_TAG = "ClickThrough"
        const val VMAP_CLICKTRACKING_TAG = "ClickTracking"
        const val VMAP_MEDIAFILES_TAG = "MediaFiles"
        const val VMAP_MEDIAFILE_TAG = "MediaFile"
        const val VMAP_EXTENSIONS_TAG = "Extensions"
        const val VMAP_EXTENSION_TAG = "Extension"

        const val VMAP_MEDIA_ATTR_DELIVERY = "delivery"
        const val VMAP_MEDIA_ATTR_TYPE = "type"
        const val VMAP_MEDIA_ATTR_BIT = "bitrate"
        const val VMAP_MEDIA_ATTR_WIDTH = "width"
        const val VMAP_MEDIA_ATTR_HEIGHT = "height"
        const val VMAP_ATTR_EVENT = "event"

        const val VMAP_TAG_ATTR_ID = "id"

        const val VMAP_ADVERIFICATIONS_TAG = "AdVerifications"
        const val VMAP_VERIFICATION_TAG = "Verification"
        const val VMAP_TAG_ATTR_VENDOR = "vendor"
        const val VMAP_JAVASCRIPTRESOURCE_TAG = "JavaScriptResource"
        const val VMAP_VERIFICATIONPARAM_TAG = "VerificationParameters"
        const val VMAP_ATTR_JSAPIFRAMEWORK = "apiFramework"
        const val VMAP_ATTR_BROWSEROPTIONAL = "browserOptional"

        /**
         * Names under the top-level Extensions/Player element, read by readBCExtensions,
         * readBCPlayerData, readBCTimingData and readClientOptionsData.
         */
        const val VMAP_BC_PLAYER_TAG = "Player"
        const val VMAP_BC_TIMINGDATA_TAG = "TimingData"
        const val VMAP_BC_TOTALPLAYBLEADS_TAG = "totalPlayableAds"
        const val VMAP_BC_SEGMENTTYPE_TAG = "segmentType"
        const val VMAP_BC_ADBREAK_REMAININGMS_TAG = "adBreakRemainingMs"
        const val VMAP_CURRENTADSOURCE_TAG = "currentAdSource"
        const val VMAP_ADREMAININGMS_TAG = "adRemainingMs"
        const val VMAP_BC_ADBREAKDURATIONMS_TAG = "adBreakDurationMs"
        const val VMAP_BC_ADIDX_TAG = "adIndex"
        const val VMAP_BC_CLIENTOPTIONS_TAG = "ClientOptions"
        const val VMAP_BC_SHOWADAUM_REMAININGADS_TAG = "showNumberOfRemainingAds"
        const val VMAP_BC_CLIENTONLYTRACKING_TAG = "clientOnlyTracking"
        const val VMAP_BC_SHOWADBREAK_REMAININGTIME_TAG = "showAdBreakRemainingTime"
        const val VMAP_BC_SHOWADREMAININGTIME_TAG = "showAdRemainingTime"

        const val VMAP_VAST_TAG = "VAST"
        const val VMAP_VASTADDATA_TAG= "VASTAdData"
        const val VMAP_INLINE_TAG= "InLine"
        const val VMAP_AD_TAG= "Ad"
        const val VMAP_ADSOURCE_TAG= "AdSource"
        const val VMAP_ADBREAK_TAG= "AdBreak"
        const val VMAP_ATTR_TIMEOFFSET= "timeOffset"
        const val VMAP_ATTR_BREAKTYPE= "breakType"
        const val VMAP_ATTR_BREAKID= "breakId"


    }

    fun parse(xml: String): VMapData {

        val parser: XmlPullParser = Xml.newPullParser()
        // Namespace processing must be enabled before setInput; it is what strips prefixes from
        // parser.name so the when branches below can match bare local names.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
        parser.setInput(StringReader(xml))
        // nextTag moves past the XML declaration and whitespace to the root start tag, and throws
        // if non-whitespace text comes first.
        parser.nextTag()

        val adBreakList = arrayListOf<AdBreak>()
        var bcExtension: BCExtensions? = null

        // Passing parser.namespace as the namespace always matches the current element, so in
        // effect only the event type and the name "VMAP" are checked; any other root makes require
        // throw XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, parser.namespace, "VMAP")

        readChildren(parser) { tag ->
            when (tag) {
                // Every AdBreak is kept, in document order.
                VMAP_ADBREAK_TAG -> adBreakList.add(readAdBreak(parser))
                // If the root has several Extensions elements, only the last one's result
                // survives.
                VMAP_EXTENSIONS_TAG -> bcExtension = readBCExtensions(parser)
                else -> skip(parser)
            }
        }

        // A VMAP with no Extensions element still yields a non-null BCExtensions built from
        // defaults.
        return VMapData(adBreakList, bcExtension ?: BCExtensions())
    }

    // Calls onTag with the name of each child start tag until the enclosing end tag is reached
    private fun readChildren(parser: XmlPullParser, onTag: (String) -> Unit) {
        // The loop stops at the first END_TAG that next returns, so each onTag handler must
        // consume its whole child up to the child's end tag; otherwise the child's end tag would
        // end the parent's loop early and the remaining siblings would be read at the wrong level.
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text and whitespace between children are not passed to onTag.
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            onTag(parser.name)
        }
    }

    private fun readAd(parser: XmlPullParser): Ad {
        // A null namespace makes require accept the Ad tag in any namespace, and the same holds
        // for AdSystem, AdTitle and Impression.
        parser.require(XmlPullParser.START_TAG, null, VMAP_AD_TAG)
        val id = parser.getAttributeValue(parser.namespace, VMAP_TAG_ATTR_ID)
        var ad = Ad(id)
        var inline = InLine()

        readChildren(parser) { tag ->
            when (tag) {
                VMAP_INLINE_TAG -> inline = readInline(parser)
                else -> skip(parser)
            }
        }

        // copy keeps the id read from the start tag and replaces only the InLine; if no InLine
        // child is present, the empty default InLine is kept.
        return ad.copy(inlineTag = inline)
    }

    private fun readAdBreak(parser: XmlPullParser): AdBreak {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_ADBREAK_TAG)

        // A missing attribute becomes an empty string here, whereas the id read in readAdSource is
        // passed on as it comes back from the parser.
        val timeOffset = parser.getAttributeValue(null, VMAP_ATTR_TIMEOFFSET) ?: ""
        val breakType = parser.getAttributeValue(null, VMAP_ATTR_BREAKTYPE) ?: ""
        val breakId = parser.getAttributeValue(null, VMAP_ATTR_BREAKID) ?: ""
        var adSource = AdSource()

        readChildren(parser) { tag ->
            when (tag) {
                VMAP_ADSOURCE_TAG -> adSource = readAdSource(parser)
                else -> skip(parser)
            }
        }

        return AdBreak(timeOffset = timeOffset,
                breakType = breakType,
                breakId = breakId,
                adSource = adSource)
    }

    private fun readAdSource(parser: XmlPullParser): AdSource {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_ADSOURCE_TAG)
        val id = parser.getAttributeValue(null, VMAP_TAG_ATTR_ID)
        var adSource = AdSource(id)
        var vastAdData = VASTAdData()

        readChildren(parser) { tag ->
            when (tag) {
                VMAP_VASTADDATA_TAG -> vastAdData = readVastAdData(parser)
                else -> skip(parser)
            }
        }

        return adSource.copy(vastAdData = vastAdData)
    }

    private fun readAdSytem(parser: XmlPullParser): AdSystem {
        parser.require(XmlPullParser.START_TAG, null, VMAP_ADSYTEM_TAG)
        // nextText returns the raw text and leaves the parser on the end tag; unlike
        // readElementText it does not trim, and it throws if the element contains a child tag.
        val adSystem = parser.nextText()
        return AdSystem(adSystem)
    }

    private fun readAdTitle(parser: XmlPullParser): AdTitle {
        parser.require(XmlPullParser.START_TAG, null, VMAP_ADTITLE_TAG)
        val title = parser.nextText()
        return AdTitle(title)
    }

    private fun readAdVerifications(parser: XmlPullParser): AdVerifications {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_ADVERIFICATIONS_TAG)

        val verificationList = mutableListOf<Verification>()

        readChildren(parser) { tag ->
            when (tag) {
                VMAP_VERIFICATION_TAG -> verificationList.add(readVerification(parser))
                else -> skip(parser)
            }
        }

        return AdVerifications(verificationList)
    }

    private fun readAdverificationTrackingEvents(parser: XmlPullParser): TrackingEvents {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_TRACKINGEVENTS_TAG)

        // Only one Tracking is kept: later Tracking children replace earlier ones, and none at all
        // gives a default Tracking.
        var tracking: Tracking? = null

        readChildren(parser) { tag ->
            when (tag) {
                VMAP_TRACKING_TAG -> tracking = readTrackingInsideAdVerification(parser)
                else -> skip(parser)
            }
        }

        return TrackingEvents(tracking = tracking ?: Tracking())

    }

    private fun readBCExtensions(parser: XmlPullParser): BCExtensions {

        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_EXTENSIONS_TAG)

        var bcExtension = BCExtensions()

        readChildren(parser) { tag ->
            when (tag) {
                // Only the Player child is read, and only the last Player counts; with no Player
                // the default BCExtensions is returned.
                VMAP_BC_PLAYER_TAG -> bcExtension = readBCPlayerData(parser)
                else -> skip(parser)
            }
        }
        return bcExtension
    }

    private fun readBCPlayerData(parser: XmlPullParser): BCExtensions {

        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_BC_PLAYER_TAG)

        var clientOptions: ClientOptions? = null
        var timingData: TimingData? = null

        readChildren(parser) { tag ->
            when (tag) {
                VMAP_BC_CLIENTOPTIONS_TAG -> clientOptions = readClientOptionsData(parser)
                VMAP_BC_TIMINGDATA_TAG -> timingData = readBCTimingData(parser)
                else -> skip(parser)
            }
        }

        // A missing ClientOptions or TimingData becomes its default object, so callers get
        // non-null members.
        return BCExtensions(clientOptions ?: ClientOptions(), timingData ?: TimingData())
    }

    private fun readBCTimingData(parser: XmlPullParser): TimingData {

        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_BC_TIMINGDATA_TAG)

        // These defaults apply to any child that is absent; a child that is present but empty is
        // not defaulted.
        var totalPlayableAds = 0
        var segmentType = ""
        var adBreakRemainingMs = 0L
        var currentAdSource = ""
        var adRemainingMs = 0L
        var adBreakDurationMs = 0L
        var adIndex = 0

        readChildren(parser) { name ->
            when (name) {
                // toLong and toInt throw NumberFormatException on empty or non-numeric text:
                // <adIndex/> reads as "" and fails, while <adRemainingMs> 1500 </adRemainingMs> is
                // trimmed to "1500" and becomes 1500L.
                VMAP_BC_ADBREAKDURATIONMS_TAG -> adBreakDurationMs = readElementText(parser).toLong()
                VMAP_BC_ADBREAK_REMAININGMS_TAG -> adBreakRemainingMs = readElementText(parser).toLong()
                VMAP_BC_SEGMENTTYPE_TAG -> segmentType = readElementText(parser)
                VMAP_BC_TOTALPLAYBLEADS_TAG -> totalPlayableAds = readElementText(parser).toInt()
                VMAP_ADREMAININGMS_TAG -> adRemainingMs = readElementText(parser).toLong()
                VMAP_BC_ADIDX_TAG -> adIndex = readElementText(parser).toInt()
                VMAP_CURRENTADSOURCE_TAG -> currentAdSource = readElementText(parser)
                else -> skip(parser)
            }
        }

        return TimingData(adBreakDurationMs = adBreakDurationMs,
                adBreakRemainingMs = adBreakRemainingMs,
                segmentType = segmentType,
                totalPlayableAds = totalPlayableAds,
                adRemainingMs = adRemainingMs,
                adIndex = adIndex,
                currentAdSource = currentAdSource
        )
    }


    private fun readClickThroughTracking(parser: XmlPullParser): String {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_CLICKTHROUGH_TAG)
        return readElementText(parser)
    }

    private fun readClientOptionsData(parser: XmlPullParser): ClientOptions {

        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_BC_CLIENTOPTIONS_TAG)

        // When the element is absent, showAdRemainingTime defaults to true and the other three
        // flags default to false.
        var showNumberOfRemainingAds = false
        var clientOnlyTracking = false
        var showAdRemainingTime = true
        var showAdBreakRemainingTime = false

        readChildren(parser) { tag ->
            when (tag) {
                // String.toBoolean yields true only for "true" in any letter case, so "1" or "yes"
                // reads as false.
                VMAP_BC_SHOWADAUM_REMAININGADS_TAG -> showNumberOfRemainingAds = readElementText(parser).toBoolean()
                VMAP_BC_CLIENTONLYTRACKING_TAG -> clientOnlyTracking = readElementText(parser).toBoolean()
                VMAP_BC_SHOWADBREAK_REMAININGTIME_TAG -> showAdBreakRemainingTime = readElementText(parser).toBoolean()
                VMAP_BC_SHOWADREMAININGTIME_TAG -> showAdRemainingTime = readElementText(parser).toBoolean()
                else -> skip(parser)
            }
        }

        // The arguments are positional and do not follow the order of the locals above, so
        // reordering the ClientOptions constructor parameters would quietly swap flags.
        return ClientOptions(clientOnlyTracking, showAdRemainingTime, showAdBreakRemainingTime, showNumberOfRemainingAds)
    }

    private fun readCreative(parser: XmlPullParser): Creative {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_CREATIVE_TAG)
        val id = parser.getAttributeValue(parser.namespace, VMAP_TAG_ATTR_ID)
        var linear = Linear()

        // Only Linear is read; other children (such as companion/non-linears) are skipped and the default Linear is kept
        readChildren(parser) { tag ->
            when (tag) {
                VMAP_LINEAR_TAG -> linear = readLinear(parser)
                else -> skip(parser)
            }
        }

        return Creative(id, linear)

    }

    private fun readCreatives(parser: XmlPullParser): List<Creative> {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_CREATIVES_TAG)
        val creativeList = mutableListOf<Creative>()
        readChildren(parser) { tag ->
            when (tag) {
                // All Creative children are kept in document order; other children are skipped.
                VMAP_CREATIVE_TAG -> creativeList.add(readCreative(parser))
                else -> skip(parser)
            }
        }
        return creativeList

    }

    private fun readError(parser: XmlPullParser): String {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_ERROR_TAG)
        // The error text is trimmed; readInline gathers every Error element into a list.
        return readElementText(parser)
    }

    private fun readExtension(parser: XmlPullParser): Extension {

        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_EXTENSION_TAG)

        // The type attribute decides in readExtensions whether this Extension is kept.
        val type = parser.getAttributeValue(parser.namespace, VMAP_MEDIA_ATTR_TYPE)

        var adVerifications: AdVerifications? = null

        readChildren(parser) { tag ->
            when (tag) {
                VMAP_ADVERIFICATIONS_TAG -> adVerifications = readAdVerifications(parser)
                else -> skip(parser)
            }
        }
        return Extension(type, adVerifications ?: AdVerifications())
    }

    private fun readExtensions(parser: XmlPullParser): Extensions {

        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_EXTENSIONS_TAG)


        var extension: Extension? = null
        readChildren(parser) { tag ->
            when (tag) {
                // Each Extension is parsed in full so the parser moves past it, but it is kept
                // only when its type attribute equals "AdVerifications"; for a "waterfall"
                // extension followed by an "AdVerifications" one, only the second is stored, and
                // any later match replaces it.
                VMAP_EXTENSION_TAG -> readExtension(parser).also { if (it.type == VMAP_ADVERIFICATIONS_TAG) extension = it }
                else -> skip(parser)
            }
        }
        // With no matching Extension, a default one is wrapped so callers get non-null Extensions.
        return Extensions(extension ?: Extension())
    }

    private fun readImpression(parser: XmlPullParser): String {
        parser.require(XmlPullParser.START_TAG, null, VMAP_IMPRESSION_TAG)
        // Impression URLs are returned untrimmed through nextText, unlike Error text, which
        // readElementText trims.
        return parser.nextText()
    }

    private fun readInline(parser: XmlPullParser): InLine {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_INLINE_TAG)

        var adSystem = AdSystem()
        var adTitle = AdTitle()
        // Error and Impression accumulate every occurrence, while the other fields keep only the
        // last matching child.
        var error = mutableListOf<String>()
        var impression = mutableListOf<String>()
        var creatives: List<Creative> = mutableListOf()
        var adVerifications = AdVerifications()
        var extensions = Extensions()

        readChildren(parser) { tag ->
            when (tag) {
                VMAP_ADVERIFICATIONS_TAG -> adVerifications = readAdVerifications(parser)
                VMAP_CREATIVES_TAG -> creatives = readCreatives(parser)
                VMAP_ADSYTEM_TAG -> adSystem = readAdSytem(parser)
                VMAP_ERROR_TAG -> error.add(readError(parser))
                VMAP_EXTENSIONS_TAG -> extensions = readExtensions(parser)
                VMAP_ADTITLE_TAG -> adTitle = readAdTitle(parser)
                VMAP_IMPRESSION_TAG -> impression.add(readImpression(parser))
                else -> {
                    skip(parser)
                }
            }
        }

        return InLine(adSystem,
                adTitle,
                error,
                impression,
                creatives,
                adVerifications,
                extensions)
    }

    private fun readJavaScriptResource(parser: XmlPullParser): JavaScriptResource {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_JAVASCRIPTRESOURCE_TAG)
        // Attributes must be read while the parser is still on the start tag, before
        // readElementText moves past it.
        val jsFrameWork = parser.getAttributeValue(parser.namespace, VMAP_ATTR_JSAPIFRAMEWORK)
        val browserOptional = parser.getAttributeValue(parser.namespace, VMAP_ATTR_BROWSEROPTIONAL)
        val text = readElementText(parser)
        // browserOptional is true only when the attribute text is "true" in any letter case; any
        // other text gives false.
        return JavaScriptResource(jsFrameWork, browserOptional.toBoolean(), text)
    }

    /**
     * Unlike most readers, this one does not call require, so it relies on readCreative calling it
     * only on a Linear start tag.
     */
    private fun readLinear(parser: XmlPullParser): Linear {

        var duration = ""
        // The map goes from tracking event name to every URL for that event, filled by
        // readTracking.
        var trackingEvents: Map<String, MutableList<String>> = mutableMapOf()
        var videoClicks: VideoClicks = VideoClicks()
        var mediaFiles: MediaFile = MediaFile()

        readChildren(parser) { name ->
            when (name) {
                // The duration is kept as the trimmed text and is not converted to a number here.
                VMAP_DURATION_TAG -> duration = readElementText(parser)
                VMAP_TRACKINGEVENTS_TAG -> trackingEvents = readTrackingEvents(parser)
                VMAP_VIDEOCLICKS_TAG -> videoClicks = readVideoClicks(parser)
                // readMediaFiles returns one MediaFile, the last one listed, so other renditions
                // are not kept.
                VMAP_MEDIAFILES_TAG -> mediaFiles = readMediaFiles(parser)
                else -> {
                    parser.name
                    skip(parser)
                }
            }
        }

        return Linear(duration, trackingEvents, videoClicks, mediaFiles)
    }

    private fun readMediaFile(parser: XmlPullParser): MediaFile {
        // All attributes are read first because once readElementText advances past the start tag,
        // the parser no longer exposes them.
        val width = readIntAttribute(parser, VMAP_MEDIA_ATTR_WIDTH)
        val height = readIntAttribute(parser, VMAP_MEDIA_ATTR_HEIGHT)
        // A missing or non-numeric bitrate, width or height becomes -1, as readIntAttribute does.
        val bitrate = readIntAttribute(parser, VMAP_MEDIA_ATTR_BIT)
        val type = parser.getAttributeValue(parser.namespace, VMAP_MEDIA_ATTR_TYPE)
        val delivery = parser.getAttributeValue(parser.namespace, VMAP_MEDIA_ATTR_DELIVERY)
        // The URL is the trimmed text, so whitespace around it is removed; an empty element gives
        // "".
        val url = readElementText(parser)
        return MediaFile(delivery, type, bitrate, width, height, url)
    }

    private fun readMediaFiles(parser: XmlPullParser): MediaFile {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_MEDIAFILES_TAG)
        var mediaFile = MediaFile()
        readChildren(parser) { tag ->
            when (tag) {
                VMAP_MEDIAFILE_TAG -> mediaFile = readMediaFile(parser)
                else -> skip(parser)
            }
        }
        return mediaFile
    }

    private fun readTracking(parser: XmlPullParser, list: MutableMap<String, MutableList<String>>) {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_TRACKING_TAG)

        val event = parser.getAttributeValue(parser.namespace, VMAP_ATTR_EVENT)

        // Tracking text is passed through Html.fromHtml, so entities such as &amp;amp; that were
        // escaped twice in the URL come out as "&". Flag 0 is FROM_HTML_MODE_LEGACY.
        Html.fromHtml(readElementText(parser), 0).toString().let {
            // Repeated events are grouped: two Tracking elements with event="start" give the entry
            // "start" → [firstUrl, secondUrl], in document order.
            list.computeIfAbsent(event) { mutableListOf() }.add(it)
        }
    }

    private fun readTrackingEvents(parser: XmlPullParser): Map<String, MutableList<String>> {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_TRACKINGEVENTS_TAG)
        val list = mutableMapOf<String, MutableList<String>>()
        readChildren(parser) { tag ->
            when (tag) {
                VMAP_TRACKING_TAG -> readTracking(parser, list)
                else -> skip(parser)
            }
        }
        return list
    }

    /**
     * Unlike readTracking, the text is not passed through Html.fromHtml, so only the parser's own
     * entity decoding applies.
     */
    private fun readTrackingInsideAdVerification(parser: XmlPullParser): Tracking {

        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_TRACKING_TAG)

        val event = parser.getAttributeValue(parser.namespace, VMAP_ATTR_EVENT)

        val text = readElementText(parser)

        return Tracking(event, text)
    }

    private fun readVastAdData(parser: XmlPullParser): VASTAdData {

        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_VASTADDATA_TAG)
        var vast = VAST()

        readChildren(parser) { tag ->
            when (tag) {
                // Only the last VAST child is kept; without one, the default VAST is wrapped.
                VMAP_VAST_TAG -> vast = readVastData(parser)
                else -> skip(parser)
            }
        }

        return VASTAdData(vast)
    }

    private fun readVastData(parser: XmlPullParser): VAST {
        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_VAST_TAG)

        var ad = Ad()

        readChildren(parser) { tag ->
            when (tag) {
                // A VAST holding several Ad elements keeps only the last, so any earlier ads in
                // the same VAST are dropped.
                VMAP_AD_TAG -> ad = readAd(parser)
                else -> skip(parser)
            }
        }

        return VAST(ad)
    }

    private fun readVerification(parser: XmlPullParser): Verification {

        parser.require(XmlPullParser.START_TAG, parser.namespace, VMAP_VERIFICATION_TAG)

        // The vendor attribute is passed on as returned by the parser; it is not defaulted to an
        // empty string.
        val vendor = parser.getAttributeValue(parser.namespace, VMAP_TAG_ATTR_VENDOR)

        var jsResource = JavaScriptResource()
        var verificationParams = ""
        var trackingEvents = TrackingEvents()

        readChildren(parser) { tag ->
            when (tag) {
                VMAP_TRACKINGEVENTS_TAG -> trackingEvents = readAdverificationTrackingEvents(parser)
                VMAP_JAVASCRIPTRESOURCE_TAG -> jsResource = readJavaScriptResource(parser)
                // The parameters are the trimmed element text; CDATA content is included, since
                // next reports it as TEXT.
                VMAP_VERIFICATIONPARAM_TAG -> verificationParams = readElementText(parser)
                else -> skip(parser)
            }
        }

        return Verification(vendor,
                jsResource,
                verificationParams,
                trackingEvents)
    }

    /**
     * No require check is made; every ClickThrough and ClickTracking child is collected in
     * document order, with ClickThrough also checked by name in readClickThroughTracking.
     */
    private fun readVideoClicks(parser: XmlPullParser): VideoClicks {
        val clickThroughs = mutableListOf<String>()
        val clickTrackings = mutableListOf<String>()

        readChildren(parser) { tag ->
            when (tag) {
                VMAP_CLICKTHROUGH_TAG -> clickThroughs.add(readClickThroughTracking(parser))
                VMAP_CLICKTRACKING_TAG -> clickTrackings.add(readElementText(parser))
                else -> {
                    parser.name
                    skip(parser)
                }
            }
        }

        return VideoClicks(clickThroughs, clickTrackings)
    }

    private fun skip(parser: XmlPullParser) {
        // Calling skip when the parser is not on a start tag throws IllegalStateException, because
        // depth counting would then start from the wrong element.
        if (parser.eventType != XmlPullParser.START_TAG) {
            throw IllegalStateException()
        }
        // Depth counts open elements from the current one: for <a><b/></a> it goes 1 → 2 at <b>, 1
        // at </b> and 0 at </a>, so the loop ends on a's own end tag, which is where readChildren
        // expects the parser to be.
        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }
    }


    private fun readIntAttribute(parser: XmlPullParser, name: String): Int {
        val v: Int
        val attribute = parser.getAttributeValue(parser.namespace, name)
        // Both absent and unparseable values give -1: "1280" becomes 1280, while "720p" and
        // "3000000000" (beyond Int range) give -1.
        if (attribute != null && attribute.toIntOrNull() != null)
            v = attribute.toInt()
        else
            v = -1
        return v
    }

    private fun readElementText(parser: XmlPullParser): String {
        var result: String? = null
        // next is called once: text is trimmed and nextTag then moves on to the end tag; for an
        // empty element next is already the end tag and the result is "". If the first content is
        // a child element, the result is also "".
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.text.trim()
            parser.nextTag()
        }
        return result ?: ""
    }


}

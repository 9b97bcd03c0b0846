/*
 * Turns IMA ad events into SapiBreak and SapiBreakItem entries on a SapiMediaItem. On LOADED or
 * RESUMED for an ad not yet recorded, it builds a break item whose custom info holds analytics
 * fields from the ad, and adds it under the ad's pod index. A LOG event that carries no ad adds a
 * placeholder break at index 0 marked as having no ad response, keeping the event's ad data. An
 * IMA LOAD error adds a bare placeholder break at index 0.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.anyBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdReturnCode
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdTakenValue
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreak
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

import java.util.concurrent.TimeUnit

class IMASapiBreakDelegate<T : SapiMediaItem>(localBatsEventProcessor: BatsEventProcessor =
                                                  Companion.batsEventProcessor) : AdsDelegate<T> {

    /**
     * Holds the default BatsEventProcessor used when none is passed in; it must be
     * assigned before such an instance is created.
     */
    companion object {
        lateinit var batsEventProcessor: BatsEventProcessor
    }

    /**
     * Captured once at construction, so reassigning the companion processor later does not change
     * an existing instance.
     */
    val batsEventProcessor: BatsEventProcessor = localBatsEventProcessor
    var mediaItem: MediaItem<*, *, *, *, *, *>? = null
    var refId: String = ""

    /**
     * Handles only LOADED, RESUMED and LOG; every other event type is ignored.
     */
    override fun handleAdBreak(mediaItem: T, adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.AdEventType.LOADED,
            AdEvent.AdEventType.RESUMED -> {
                val ad = adEvent.ad
                // Skips the ad when anyBreakItem finds an item with the same id, so a RESUMED
                // after LOADED for one ad does not add a second item.
                if (ad != null && !anyBreakItem(mediaItem) { it.id == ad.adId }) {
                    // The list must exist before its size is read when the pod index is checked
                    // below.
                    if (mediaItem.breaks == null) {
                        mediaItem.breaks = mutableListOf()
                    }
                    // Without pod info nothing is added for this ad.
                    adEvent.ad?.adPodInfo?.let { info ->
                        val oathBreak: SapiBreak = if (info.podIndex >= 0 &&
                            info.podIndex < mediaItem.breaks.size) {
                            // Ads in the same pod reuse the break already stored at that index. A
                            // negative or too-large index, such as podIndex 2 with only 2 breaks,
                            // gets a new empty break instead.
                            mediaItem.breaks[info.podIndex] as SapiBreak
                        } else {
                            SapiBreak.builder().build()
                        }

                        val breakBuilder = SapiBreakItem.builder().id(adEvent.ad.adId)
                            .duration((adEvent.ad.duration).toFloat())
                        val sapiAd = adEvent.ad
                        // Null string fields from the ad are stored as "", so no map value is
                        // null.
                        val adInfoMap = mutableMapOf<String, String>().apply {
                            this[OathAdAnalytics.CRID.key] = sapiAd.creativeId ?: ""
                            this[OathAdAnalytics.ADID.key] = sapiAd.adId ?: ""
                            this[OathAdAnalytics.AD_SYS.key] = sapiAd.adSystem ?: ""
                            this[OathAdAnalytics.MEDIA_TYPE.key] = sapiAd.contentType ?: ""
                            // Truncated toward zero, so a 15.7 duration is stored as "15".
                            this[OathAdAnalytics.AD_LNG.key] = sapiAd.duration.toInt().toString()
                            this[OathAdAnalytics.BITRATE.key] = sapiAd.vastMediaBitrate.toString()
                            // Gives width x height : bitrate, for example "640x360:800".
                            this[OathAdAnalytics.AD_FMT.key] =
                                "${sapiAd.vastMediaWidth}x${sapiAd.vastMediaHeight}:${sapiAd.vastMediaBitrate}"
                            this[OathAdAnalytics.SKIPPABLE.key] =
                                if (sapiAd.isSkippable) ONE.toInt().toString() else "0"

                            if (sapiAd.isSkippable && sapiAd.skipTimeOffset >= 0) {
                                // Fractional seconds are dropped before formatting.
                                val offsetSeconds = sapiAd.skipTimeOffset.toInt().toLong()
                                // Formats as HH:MM:SS. For an offset of 75.9, the value is
                                // truncated to 75, which gives "00:01:15". Hours have no upper
                                // cap.
                                this[OathAdAnalytics.SKIP_OFFSET.key] = String.format(
                                    "%02d:%02d:%02d",
                                    offsetSeconds / TimeUnit.HOURS.toSeconds(ONE),
                                    offsetSeconds % TimeUnit.HOURS.toSeconds(ONE) /
                                        TimeUnit.MINUTES.toSeconds(ONE),
                                    offsetSeconds % TimeUnit.MINUTES.toSeconds(ONE))
                            }
                        }

                        breakBuilder.customInfo(adInfoMap)
                        val adBreak: SapiBreakItem = breakBuilder.build()
                        // Marks the real ad as a monetization attempt that received an ad
                        // response.
                        adBreak.runtimeData.setTaken(AdTakenValue.TRY_TO_MONETIZE.value)
                        adBreak.runtimeData.setRCode(AdReturnCode.AD_RESPONSE.value)
                        oathBreak.addBreakItem(adBreak)
                        // The pod index goes to addBreak as received, which may be negative or
                        // beyond the list's size.
                        mediaItem.addBreak(info.podIndex, oathBreak)
                    }
                }
            }

            AdEvent.AdEventType.LOG -> {
                // Only a LOG event without an ad produces a placeholder.
                if (adEvent.ad == null) {
                    val oathBreak = SapiBreak.builder().build()
                    val dummyBreakItem: SapiBreakItem = SapiBreakItem.builder().id("")
                        .duration((0).toFloat())
                        .build()
                    dummyBreakItem.runtimeData.setTaken(AdTakenValue.TRY_TO_MONETIZE.value)
                    dummyBreakItem.runtimeData.setRCode(AdReturnCode.NO_AD_RESPONSE.value)
                    // Copies the log event's ad data, if any, into the placeholder's custom info.
                    adEvent.adData?.let { dummyBreakItem.customInfo.putAll(it) }
                    oathBreak.addBreakItem(dummyBreakItem)
                    mediaItem.addBreak(0, oathBreak)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Only LOAD-type errors add a placeholder. Unlike the LOG path, it sets no taken value or
     * return code on the item.
     */
    override fun handleImaVastTimeOut(mediaItem: T, adErrorEvent: AdErrorEvent) {
        val adError = adErrorEvent.error
        if (adError.errorType == AdError.AdErrorType.LOAD) {
            val oathBreak: SapiBreak = SapiBreak.builder().build()
            val dummyBreakItem: SapiBreakItem = SapiBreakItem.builder().id("")
                .duration((0).toFloat()).build()
            oathBreak.addBreakItem(dummyBreakItem)
            mediaItem.addBreak(0, oathBreak)
        }
    }
}

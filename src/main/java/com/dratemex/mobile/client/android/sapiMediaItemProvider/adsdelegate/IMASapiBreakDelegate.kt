/*
 * Turns IMA ad events into SapiBreak entries on a media item. handleAdBreak sends LOADED and
 * RESUMED events to insertNewAdBreakItem, which builds a break item from the ad's analytics fields
 * and adds it at the ad's pod index. A LOG event without an ad, handleNoAd, and a LOAD-type error
 * each add a zero-duration break item with an empty id at index 0. The default constructor
 * argument reads the companion's lateinit batsEventProcessor, so that property must be assigned
 * before a delegate is built without an argument.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate

import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.dratemex.mobile.client.android.InternalApi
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

/**
 * Building this class without an argument throws UninitializedPropertyAccessException if
 * Companion.batsEventProcessor was never assigned.
 */
@InternalApi
class IMASapiBreakDelegate<T: SapiMediaItem>(localBatsEventProcessor: BatsEventProcessor = Companion.batsEventProcessor) : AdsDelegate<T> {
    val batsEventProcessor: BatsEventProcessor = localBatsEventProcessor
    var mediaItem : MediaItem<*, *, *, *, *, *>? = null
    var refId: String = ""
    override fun handleAdBreak(mediaItem: T, adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.AdEventType.LOADED -> insertNewAdBreakItem(mediaItem, adEvent)
            AdEvent.AdEventType.RESUMED -> insertNewAdBreakItem(mediaItem, adEvent)
            // To handle NO_AD Response
            AdEvent.AdEventType.LOG -> {
                // A LOG event with no ad attached is treated as a no-ad response, and its adData
                // is copied into the placeholder item's customInfo.
                if (adEvent.ad == null) {
                    mediaItem.addBreak(0, createNoAdBreak(adEvent))
                }
            }
            else -> {
            }
        }
    }

    override fun handleImaVastTimeOut(mediaItem: T, adErrorEvent: AdErrorEvent) {
        // Only LOAD errors add a placeholder break, and unlike createNoAdBreak its item gets no
        // taken or rCode values.
        if(adErrorEvent.error.errorType == AdError.AdErrorType.LOAD) {
            val sapiBreak = SapiBreak.builder().build()
            sapiBreak.addBreakItem(SapiBreakItem.builder().id("").duration(0.0f).build())
            mediaItem.addBreak(0, sapiBreak)
        }
    }

    override fun handleNoAd(mediaItem: T) =
        mediaItem.addBreak(0, createNoAdBreak())

    private fun createNoAdBreak(adEvent: AdEvent? = null): SapiBreak {
        val sapiBreak = SapiBreak.builder().build()
        val sapiItem = SapiBreakItem.builder().id("").duration(0.0f).build()
        // These runtime values mark the item as a monetization attempt that got no ad, which is
        // how it differs from the placeholder in handleImaVastTimeOut.
        with (sapiItem.runtimeData) {
            taken = AdTakenValue.TRY_TO_MONETIZE.value
            rCode = AdReturnCode.NO_AD_RESPONSE.value
        }
        if (adEvent != null) {
            adEvent.adData?.let {
                sapiItem.customInfo.putAll(it)
            }
        }
        sapiBreak.addBreakItem(sapiItem)
        return sapiBreak
    }
    /**
     * Creates  SapiBreakItem and add a new SapiBreak into the sapiMediaItem
     *
     * @param sapiMediaItem: SapiMediaItem
     * @param adEvent: AdEvent
     */
    private fun insertNewAdBreakItem(sapiMediaItem: SapiMediaItem, adEvent: AdEvent) {
        // Nothing happens when the event has no ad or when a break item with this ad id is already
        // present, so a RESUMED event that follows LOADED adds nothing.
        adEvent.ad?.let { ad ->
            if (!sapiMediaItem.anyBreakItem { it.id == ad.adId }) {

                // Creating the list here keeps the breaks!! reads below from throwing on a media
                // item that has no breaks yet.
                if (sapiMediaItem.breaks == null)
                    sapiMediaItem.breaks = ArrayList()

                val adPodInfo = adEvent.ad?.adPodInfo

                adPodInfo?.let {

                    lateinit var sapiBreak: SapiBreak
                    // Reuses the existing break at podIndex when one exists, otherwise starts a
                    // fresh one. With two breaks, podIndex 1 reuses the second break, while
                    // podIndex 2 or -1 builds a new break. The cast throws if the stored break is
                    // not a SapiBreak.
                    if (adPodInfo.podIndex < 0 || adPodInfo.podIndex >= sapiMediaItem.breaks!!.size) {
                        sapiBreak = SapiBreak.builder().build()
                    } else {
                        sapiBreak = sapiMediaItem.breaks!!.get(adPodInfo.podIndex) as SapiBreak
                    }



                    val sapiBreakItem: SapiBreakItem = SapiBreakItem.builder().id(adEvent.ad?.adId)
                            .duration(adEvent.ad?.duration?.toFloat()!!).customInfo(with(ad) {
                                val map = mutableMapOf(
                                        OathAdAnalytics.CRID.key to (creativeId ?: ""),
                                        OathAdAnalytics.ADID.key to (adId ?: ""),
                                        OathAdAnalytics.AD_SYS.key to (adSystem ?: ""),
                                        OathAdAnalytics.MEDIA_TYPE.key to (contentType ?: ""),
                                        OathAdAnalytics.AD_LNG.key to duration.toInt().toString(),
                                        OathAdAnalytics.BITRATE.key to vastMediaBitrate.toString(),
                                        OathAdAnalytics.AD_FMT.key to "${vastMediaWidth}x${vastMediaHeight}:${vastMediaBitrate}",
                                        OathAdAnalytics.SKIPPABLE.key to (if (isSkippable) 1 else 0).toString())
                                // Skip offset is formatted as hh:mm:ss
                                if (isSkippable && skipTimeOffset >= 0) {
                                    // The skip offset is truncated to whole seconds and split into
                                    // hours, minutes and seconds. For example, 3725.9 becomes
                                    // 3725, which gives h = 1, m = 125 / 60 = 2 and s = 5,
                                    // formatted as "01:02:05".
                                    var seconds: Long = skipTimeOffset.toInt().toLong()
                                    val h = seconds / TimeUnit.HOURS.toSeconds(ONE)
                                    val m = (seconds % TimeUnit.HOURS.toSeconds(ONE)) / TimeUnit.MINUTES.toSeconds(ONE)
                                    val s = seconds % TimeUnit.MINUTES.toSeconds(ONE)
                                    map[OathAdAnalytics.SKIP_OFFSET.key] = "%02d:%02d:%02d".format(h, m, s)
                                }
                                map
                            }).build()
                    // Unlike the placeholders, a real ad is recorded with the AD_RESPONSE return
                    // code.
                    with(sapiBreakItem.runtimeData) {
                        taken = AdTakenValue.TRY_TO_MONETIZE.value
                        rCode = AdReturnCode.AD_RESPONSE.value
                    }
                    sapiBreak.addBreakItem(sapiBreakItem)
                    // The break is added at the raw podIndex, even when that index was out of
                    // range and a new break was built above.
                    sapiMediaItem.addBreak(adPodInfo.podIndex, sapiBreak)

                }
            }
        }
    }
    @InternalApi
    companion object {
        /**
         * This is the shared processor that every default-constructed delegate reads, and it has
         * to be set before the first default-constructed delegate is built.
         */
        lateinit var batsEventProcessor: BatsEventProcessor
    }
}

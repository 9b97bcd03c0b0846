/*
 * Routes IMA ad events from the player's ad loader into ads-delegate handling, overlay pause
 * control and telemetry. Every event except progress ticks goes to the loaded media item's ads
 * delegate. When the config enables overlay handling, completion pauses playback and a
 * content-resume request lifts the pause override. Events are then logged against the player's
 * current media item and break item. If the media item has breaks but no break item is current,
 * errors and completions go to the last item of its last ad break instead.
 */
package com.dratemex.mobile.client.android.player.listeners

import android.os.SystemClock
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdMoreInfoButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdPlayTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdSkipButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.ImaContentResumeTelemetryEvent
import com.dratemex.mobile.client.android.commondatautils.AdPosition
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.util.MediaItemInteractionUtil

@InternalApi
class AdLoaderAdEventListener (val player: VDMSPlayerImpl) : AdEvent.AdEventListener {
    companion object {
        const val TAG = "AdLoaderAdEventListener"
        /**
         * A LOG event counts as an error only when its ad data map is present and holds both an
         * "errorMessage" and a "type" key.
         */
        private fun isErrorLogEvent(event: AdEvent): Boolean {
            return AdEvent.AdEventType.LOG == event.type && event.adData != null && event.adData.containsKey("errorMessage") && event.adData.containsKey("type")
        }

    }

    override fun onAdEvent(adEvent: AdEvent) {
        // Progress events are kept out of the delegate's ad-break handling; every other type
        // reaches it.
        if (adEvent.type != AdEvent.AdEventType.AD_PROGRESS) {
            adEvent.toString()
            player.getLoadedMediaItem()?.let { it.adsDelegate?.handleAdBreak(it, adEvent) }
        }
        // Both are read once here, so every branch below logs against the same media item and
        // break item.
        val currentMediaItem = player.currentMediaItem
        val currentBreakItem = player.currentBreakItem
        if (PlayerConfig.DEFAULT.specialHandlingForOverlayAds) {
            when (adEvent.type) {
                // With overlay handling on, a completed ad sets the pause override and pauses the
                // player. CONTENT_RESUME_REQUESTED clears the override and logs a resume event,
                // even when the media item is null.
                AdEvent.AdEventType.COMPLETED -> {
                    currentMediaItem?.let { MediaItemInteractionUtil.setPauseOverride(it, true) }
                    player.pause()
                }
                AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                    currentMediaItem?.let { MediaItemInteractionUtil.setPauseOverride(it, false) }
                    player.logEvent(ImaContentResumeTelemetryEvent(currentMediaItem, currentBreakItem))
                }
                else -> {
                    // no-op
                }
            }
        }

        // Per-ad telemetry below runs only when both a break item and a media item are current.
        currentBreakItem?.let {
            currentMediaItem?.let {
                when (adEvent.type) {
                    AdEvent.AdEventType.COMPLETED -> player.logEvent(AdCompleteTelemetryEvent(
                            currentMediaItem, currentBreakItem, "AD_WATCHED"))
                    // LOADED is always reported with the PREROLL position, whatever the break's
                    // place.
                    AdEvent.AdEventType.LOADED -> player.logEvent(AdPlayTelemetryEvent(
                            currentMediaItem, currentBreakItem, AdPosition.PREROLL))
                    // Start and click are also reported to the PAL manager wrapper before logging.
                    // Start carries the player's duration and the elapsed-realtime clock, which
                    // counts from boot and is monotonic.
                    AdEvent.AdEventType.STARTED -> {
                        player.palManagerWrapper.sendAdImpression()
                        player.logEvent(AdStartEvent(
                                currentMediaItem,
                                currentBreakItem,
                                player.durationMs,
                                SystemClock.elapsedRealtime())
                        )
                    }
                    AdEvent.AdEventType.CLICKED -> {
                        player.palManagerWrapper.sendAdClick()
                        player.logEvent(AdMoreInfoButtonTapEvent(
                                currentMediaItem, currentBreakItem))
                    }
                    AdEvent.AdEventType.SKIPPED -> player.logEvent(AdSkipButtonTapEvent(
                            currentMediaItem, currentBreakItem))
                    AdEvent.AdEventType.LOG -> {
                        when {
                            // Order matters here. A LOG event with no ad is logged as an ad
                            // opportunity with no ad found, even if its data looks like an error.
                            // Only LOG events that have an ad are checked for error data, and the
                            // rest are ignored.
                            adEvent.ad == null -> {
                                player.logEvent(
                                        HadAdOpportunityYetNoAdFoundTelemetryEvent(
                                                currentMediaItem,
                                                currentBreakItem
                                        )
                                )
                            }
                            isErrorLogEvent(adEvent) -> {
                                player.logEvent(
                                        AdErrorTelemetryEvent(
                                                currentMediaItem,
                                                currentBreakItem,
                                                adEvent.adData
                                        )
                                )
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        // This fallback runs only when no break item is current, so it never repeats the logging
        // above. For example, with three ad breaks whose last holds two items, the event goes to
        // item 1 of break 2.
        if (currentMediaItem != null && currentBreakItem == null && currentMediaItem.hasBreaks()) {
            // No current break item: use the last ad break and item.
            val breaks = currentMediaItem.getBreaks()
            val lastAdRegion = currentMediaItem.getAdBreak(breaks.lastIndex); // In the end
            lastAdRegion?.also {
                if (lastAdRegion.hasBreakItems()) {
                    val items: MutableList<BreakItem> = lastAdRegion.getBreakItems()
                    val lastBreakItem = lastAdRegion.getBreakItem(items.lastIndex) // At end
                    lastBreakItem?.also {
                        if(isErrorLogEvent(adEvent)) {
                            player.logEvent(AdErrorTelemetryEvent(currentMediaItem, lastBreakItem, adEvent.adData))
                        } else if (AdEvent.AdEventType.COMPLETED == adEvent.type) {
                            player.logEvent(AdCompleteTelemetryEvent(currentMediaItem, lastBreakItem, "AD_WATCHED"))
                        }
                        return
                    }
                }
            }

        }
    }
}

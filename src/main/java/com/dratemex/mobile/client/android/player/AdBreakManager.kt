/*
 * Logs an ad-complete telemetry event for the break items of the current media item, walking each
 * break and then each of its break items. After an item is logged it is marked as fired, so later
 * calls skip it and each item is logged at most once. Items without a group key are never logged.
 */
package com.dratemex.mobile.client.android.player

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem

@InternalApi
class AdBreakManager internal constructor(vdmsPlayer: VDMSPlayerImpl) {
    private val player = vdmsPlayer

    /**
     * Returns false when there is no current media item.
     */
    fun doesCurrentMediaItemHasBreaks(): Boolean =
            player.currentMediaItem?.hasBreaks() ?: false

    fun logAdCompleteTelemetryEvent() {
        if (doesCurrentMediaItemHasBreaks()) {
            player.currentMediaItem?.breaks?.forEach {
                if (it.hasBreakItems()) {
                    it.breakItems?.forEach breakItem@{ item: BreakItem ->
                        if (item.groupKey == null || "AD_EVENT_FIRED" == item
                                .eventFired
                        ) {
                            // Skips this item only and continues with the next one in the same
                            // break.
                            return@breakItem
                        }
                        player.logEvent(AdCompleteTelemetryEvent(
                                player.currentMediaItem,
                                item,
                                item.groupKey
                        ))
                        // Marking happens after logging; on the next call the string check above
                        // matches and returns early.
                        item.eventFired = "AD_EVENT_FIRED"
                    }
                }
            }
        }
    }

    companion object
}

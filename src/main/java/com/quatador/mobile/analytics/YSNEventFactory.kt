/*
 * Creates events and adds context from earlier events to the params of screen-view and lifecycle
 * events. As an observer, it records each logged screen view and lifecycle event, so the next
 * generated event can report the previous one with its timestamp. That state only moves forward
 * when onEventLogged is called after logging. getInstance lazily builds one shared instance. The
 * state fields are volatile and every mutator is synchronized on the instance, so the
 * read-then-write steps don't interleave.
 */
package com.quatador.mobile.analytics

import com.quatador.mobile.analytics.YSNAppLifecycleEventGenerator.LifecycleEvent
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventTrigger
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType
import java.util.Locale

/**
 * YSNEventFactory is a singleton class to create YSNEvent.
 *
 */

internal class YSNEventFactory : YSNEventObserver {
    @Volatile
    var previousScreenName: String? = null
    @Volatile
    var previousScreenTimestamp: Long = 0

    @Volatile
    private var previousLifecycleEvent: LifecycleEvent? = null
    @Volatile
    private var previousLifecycleTimestamp: Long = 0
    @Volatile
    private var lifecycleSeqNum = 0

    companion object {
        @Volatile
        private var instance: YSNEventFactory? = null
        private val instanceLock = Any()

        @JvmStatic
        fun getInstance(): YSNEventFactory {
            // The check outside the lock skips locking once the instance exists. The check inside
            // the lock stops two racing threads from each creating an instance.
            if (instance == null) {
                synchronized(
                    instanceLock,
                    { if (instance == null) instance = YSNEventFactory() })
            }
            // The instance is non-null here, because the block above assigns it whenever it was
            // missing.
            return instance!!
        }
    }

    @Synchronized
    fun addLifeCycleSeqNum(pp: MutableMap<String, Any>) {
        // Post-increment writes the current count, then advances it: the first lifecycle event
        // gets 0, the next gets 1.
        pp[YSNEvent.LIFECYCLE_SEQUENCE_NUMBER] = lifecycleSeqNum++
    }

    @Synchronized
    fun addPreviousLifecycleParams(pp: MutableMap<String, Any>) {
        val c = previousLifecycleEvent
        if (c != null) {
            // one day in milliseconds
            val  invalidtimeStamp = 86400000L
            // If the previous event is 90,000,000 ms old, that exceeds 86,400,000, so
            // "ya_invalid_ts_lifecycle" is logged and no previous params are added. A gap of
            // exactly 86,400,000 is still accepted, because the comparison is strict.
            val timeStampDiff = (System.currentTimeMillis() - previousLifecycleTimestamp)
            if (timeStampDiff > invalidtimeStamp) {
                YSNSnoopy.getInstance().logIncorrectPrevTimestampEvent("ya_invalid_ts_lifecycle", null)
            } else {
                pp[YSNEvent.PREVIOUS_LIFECYCLE_EVENT] = c.toString()
                pp[YSNEvent.PREVIOUS_LIFECYCLE_EVENT_TS] = previousLifecycleTimestamp.toString()
            }
        }
    }

    @Synchronized
    fun addPreviousScreenParams(pp: MutableMap<String, Any>) {
        // A timestamp of 0 means the screen was never set or was cleared by APP_INACT, so no
        // previous-screen params are added.
        if (previousScreenTimestamp != 0L && previousScreenName != null) {
            // one day in milliseconds
            val  invalidtimeStamp = 86400000L
            val timeStampDiff = (System.currentTimeMillis() - previousScreenTimestamp)
            if (timeStampDiff > invalidtimeStamp) {
                YSNSnoopy.getInstance().logIncorrectPrevTimestampEvent("ya_invalid_ts_screen", null)
            } else {
                pp[YSNEvent.PREVIOUS_SCREENVIEW_EVENT] = previousScreenName!!
                pp[YSNEvent.PREVIOUS_SCREENVIEW_EVENT_TS] = previousScreenTimestamp.toString()
            }
        }
    }

    @Synchronized
    fun clearPreviousScreenTimestamp() {
        previousScreenTimestamp = 0L
    }

    fun generateEvent(
        eventType: YSNEventType, name: String, spaceId: Long,
        parameters: Map<String, Any>?, linkViews: List<Map<String, String>>?,
        fromUserInteraction: Boolean, containerType: String?, containerState: String?,
        sdkName: String?, seqId: Long, eventTrigger: YSNEventTrigger?,
        clickInfoMap: Map<String, Any>?
    ): YSNEvent {
        // A copy of the caller's map, so the added params never change the caller's map.
        val params: MutableMap<String, Any> = parameters?.toMutableMap() ?: HashMap()
        // Screen views get only the previous screen. Lifecycle events also get the previous
        // lifecycle event and a sequence number. Other types pass through unchanged.
        if (eventType === YSNEventType.SCREENVIEW) {
            addPreviousScreenParams(params)
        } else if (eventType === YSNEventType.LIFECYCLE) {
            addPreviousScreenParams(params)
            addPreviousLifecycleParams(params)
            addLifeCycleSeqNum(params)
        }
        return YSNEvent(
            eventType,
            name,
            spaceId,
            params,
            linkViews,
            fromUserInteraction,
            containerType,
            containerState,
            sdkName,
            seqId,
            eventTrigger,
            clickInfoMap
        )
    }

    @Suppress("DEPRECATION")
    override fun onEventLogged(event: YSNEvent) {
        val eventType = event.eventType
        if (eventType === YSNEventType.SCREENVIEW) {
            setPreviousScreenNameAndTimestamp(event.eventName, System.currentTimeMillis())
        } else if (eventType === YSNEventType.LIFECYCLE) {
            // valueOf throws IllegalArgumentException when the upper-cased name matches no
            // LifecycleEvent constant. Locale.ENGLISH keeps the upper-casing the same on every
            // device locale.
            setPreviousLifecycleEventAndTimestamp(
                LifecycleEvent.valueOf(event.eventName.uppercase(Locale.ENGLISH)),
                System.currentTimeMillis()
            )
            if (event.eventName == LifecycleEvent.APP_INACT.toString()) {
                // Zeroing the timestamp suppresses previous-screen params while the app is
                // inactive.
                clearPreviousScreenTimestamp()
            }
            // Restore the previous screen timestamp when the app becomes active again.
            if(event.eventName == LifecycleEvent.APP_ACT.toString()) {
              // This refills the timestamp with the current time only when it was cleared and a
              // screen name is known.
              updatePreviousScreenTimestamp(System.currentTimeMillis())
            }
        }
    }

    /**
     * Sets the previous lifecycle event.
     * @param eventType the previous lifecycle event
     * @param timestamp the timestamp of the previous lifecycle event
     */
    @Synchronized
    fun setPreviousLifecycleEventAndTimestamp(eventType: LifecycleEvent?, timestamp: Long) {
        previousLifecycleEvent = eventType
        previousLifecycleTimestamp = timestamp
    }

    /**
     * Sets the new screen as previous screen.
     * @param previousScreenName the screen name of the previous screen
     * @param timestamp the timestamp of the previous screen
     */
    @Synchronized
    fun setPreviousScreenNameAndTimestamp(previousScreenName: String?, timestamp: Long) {
        this.previousScreenName = previousScreenName
        previousScreenTimestamp = timestamp
    }

    @Synchronized
    fun updatePreviousScreenTimestamp(timestamp: Long) {
        // Only a cleared timestamp is refilled. A null or blank name leaves it at 0, so
        // addPreviousScreenParams keeps skipping.
        if(previousScreenTimestamp == 0L && previousScreenName?.isNotBlank() == true ) {
            previousScreenTimestamp = timestamp
        }
    }
}

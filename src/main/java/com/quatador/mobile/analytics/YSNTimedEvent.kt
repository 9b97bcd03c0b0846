package com.quatador.mobile.analytics

/**
 * Yahoo Snoopy Event class that has additional fields to support timed events
 */
internal class YSNTimedEvent : YSNEvent {
    /**
     * Zero until start() runs, so getTimeSinceEventCreation() before start() returns the full
     * current epoch time rather than an elapsed duration.
     */
    private var startTimeMillis: Long = 0
    val timedEventID: String?
    val isTimed: Boolean

    /**
     * Creates a YSNTimedEvent object
     *
     * @param type
     * @param eventName
     * @param params
     * @param timedEventID
     */
    constructor(
        type: YSNSnoopy.YSNEventType,
        eventName: String,
        spaceId: Long,
        params: Map<String, Any>?,
        fromUserInteraction: Boolean,
        containerType: String?,
        containerState: String?,
        sdkName: String?,
        timedEventID: String?,
        seqId: Long, eventTrigger: YSNSnoopy.YSNEventTrigger?
    ) : super(
        type,
        eventName,
        spaceId,
        params,
        null,
        fromUserInteraction,
        containerType,
        containerState,
        sdkName,
        seqId,
        eventTrigger,
        null
    ) {
        this.timedEventID = timedEventID
        isTimed = true
    }

    /**
     * The copy constructor. Creates a YSNTimedEvent from a given YSNEvent.
     *
     * @param ysnEvent - YSNEvent to copy
     */
    constructor(ysnEvent: YSNEvent) : super(ysnEvent) {
        // Only an existing YSNTimedEvent carries an ID across; copying a plain YSNEvent leaves
        // timedEventID null, which makes the start/end key just the event name.
        timedEventID = if (ysnEvent is YSNTimedEvent) {
            ysnEvent
                .timedEventID
        } else {
            null
        }
        isTimed = true
    }

    /**
     * Gets time since event creation
     *
     * @return time since the timed event was created
     */
    fun getTimeSinceEventCreation(): Long {
        // Elapsed milliseconds since start(), e.g. started at 1000 and read at 1450 gives 450.
        return System.currentTimeMillis() - startTimeMillis
    }

    /**
     * Starts the timer
     */
    fun start() {
        startTimeMillis = System.currentTimeMillis()
    }
}

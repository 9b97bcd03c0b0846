package com.yahoo.canvass.stream.utils

import com.yahoo.canvass.stream.data.entity.presence.CanvassPresenceWrapper

object StreamPresenterUtils {

    /**
     * Returns the number of new messages
     *
     * @param oldTotal The previous total number of messages
     * @param newTotal The new total number of messages
     *
     * @return The amount of new messages, or 0 if the total has shrunk
     */
    @JvmStatic
    fun calculateNewMessageCount(oldTotal: Int, newTotal: Int): Int {
        // A shrinking total counts as no new messages, never a negative count.
        if (newTotal < oldTotal) return 0
        return newTotal - oldTotal
    }

    /**
     * Adds the stream/replies positions to the Canvass Presence Wrapper.
     * This will help in mapping the exact position of the message or replies
     * for accurately displaying live count on the screen.
     *
     * @param messageIdPositionMap - which has already been computed and kept
     *@param canvassPresenceWrapper - which has the output. Just send it as input.
     */
    @JvmStatic
    fun addPositionsToCanvassPresenceWrapper(messageIdPositionMap: Map<String, Int>, canvassPresenceWrapper: CanvassPresenceWrapper): CanvassPresenceWrapper {
        // Without a presence object the wrapper is returned unchanged.
        messageIdPositionMap.entries.forEach { (messageId, position) ->
            canvassPresenceWrapper.canvassPresence?.addPositionForMessageId(messageId, position)
        }
        return canvassPresenceWrapper
    }
}

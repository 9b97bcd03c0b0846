package com.yahoo.canvass.common.misc

import com.yahoo.canvass.stream.data.entity.message.Message

/**
 * Every subclass overrides source as a constructor property, so the base value and the override
 * always hold the same string. The class is sealed, so a when over it can cover all five events
 * without an else branch. Blocking and follow changes carry only a user ID, while message edits
 * and deletes carry the whole Message.
 */
sealed class CanvassEvent(open val source: String) {
    /**
     * @param userId User ID that gets blocked
     * @param source SDK method that initiates the state synchronization
     * This event is to block a UGC owner
     */
    class BlockUserEvent(val userId: String, override val source: String) : CanvassEvent(source)

    /**
     * @param message: Message object that gets updated
     * @param source: SDK method that initiates the state synchronization
     * This event is to update a message - can be used for subtype update/ Edit/ Like operations
     */
    class UpdateMessageEvent(val message: Message, override val source: String) : CanvassEvent(source)

    /**
     * @param message: Message object that gets deleted
     * @param source: SDK method that initiates the state synchronization
     * This event is to delete a message
     */
    class DeleteMessageEvent(val message: Message, override val source : String) : CanvassEvent(source)

    /**
     * @param userId: User ID that is impacted
     * @param source: SDK method that initiates the state synchronization
     * This event is to add a channel framework member's user id to CanvassUser follow ID list
     */
    class AddFollowEvent(val userId: String, override val source: String) : CanvassEvent(source)

    /**
     * @param userId: User ID that is impacted
     * @param source: SDK method that initiates the state synchronization
     * This event is to delete a channel framework member's user id to CanvassUser follow ID list
     */
    class DeleteFollowEvent(val userId: String, override val source: String): CanvassEvent(source)
}

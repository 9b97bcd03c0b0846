package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Interface that extends [TDSChannelListener] to extend specific events not included in [TDSChannelListener].
 *
 * @see TDSChannelListener
 */
interface ChannelListener : TDSChannelListener {

    /**
     * Called when a friend is added or removed.
     *
     * @param isAdded True if the friend was added, false otherwise.
     * @param entityId The descriptor of the entity (user or bot) whose friend status changed.
     */
    fun onFriendChanged(isAdded: Boolean, entityId: String)

    /**
     * Called when a group channel has unread update event,
     * and this event is caused by another user activity.
     *
     * @param channelId The descriptor of the channel that has unread update event.
     * @param userId The descriptor of the user who triggers unread update event.
     */
    fun onGroupChannelUnreadUpdated(channelId: String, userId: String)
}

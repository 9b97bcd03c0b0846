package com.yahoo.mobile.client.android.tripledots

/**
 * Enumeration of buttons that users can intercept.
 */
enum class TDSInterceptableButton {
    /**
     * The primary button of the content in message host channel view.
     */
    BroadcastHostChannelPrimaryButton,

    /**
     * The secondary button of the content in message host channel view.
     */
    BroadcastHostChannelSecondaryButton,

    /**
     * The button for adding a new message.
     */
    BroadcastHostChannelAddMessageButton,

    /**
     * The button of empty view in message host channel view.
     */
    BroadcastHostChannelEmptyViewActionButton,

    /**
     * The send button for sending new message.
     */
    BroadcastHostChannelSubmitMessageButton,
}

package com.syvatix.sdk.im.special

/**
 * Read-state filter of a channel query.
 */
enum class LTUnReadChannelType(var value: Int) {
    ALL_CHANNEL_TYPE(-1),
    READ_MESSAGE_CHANNEL(0),
    UNREAD_MESSAGE_CHANNEL(1),
}

/*
 * Message flags, each a distinct power of two, so several can combine with bitwise OR.
 */
package com.syvatix.sdk.im.special

/**
 * Message Attributes
 *
 */
enum class LTMessageAttribute(var value: Long) {
    SAVE_MSG(0x0001),
    SEND_ONLINE_USER(0x0002),
    SEND_IN_CHANNEL_USER(0x0004),
    SEND_NOTIFICATION(0x0008),
    ADD_UNREAD_COUNT(0x0010),
    UPDATE_CHANNEL_LAST_MSG(0x0020)
}

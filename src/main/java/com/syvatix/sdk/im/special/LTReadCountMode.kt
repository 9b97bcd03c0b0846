package com.syvatix.sdk.im.special

/**
 * What a read-count query returns: read counts only, or read and unread counts.
 */
enum class LTReadCountMode(var value: Int) {
    READ_MODE(0),
    READ_UNREAD_MODE(1),
}

package com.syvatix.sdk.im.message

/**
 * Field that channel and message queries are ordered by; value is what the request carries.
 */
enum class LTMessageSortType(var value: Int) {
    SORT_BY_LAST_MSG_TIME(0),
    SORT_BY_UPDATE_TIME(1),
}

package com.yahoo.mobile.client.android.tripledots.model

/**
 * Support update all unread count and unread count of specific channel or sender
 * @type ALL - update all unread count
 * @type PAPI - update unread count of specific channel or sender at PAPI server
 * @type JUIKER - update unread count of specific channel or sender at Juiker server
 */
enum class UpdateReadInfoType {
    ALL,
    PAPI,
    JUIKER
}

/*
 * Lists IM channel types, each tied to the raw string that identifies it.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.notification

enum class ImChannelType(val rawValue: String) {
    SINGLE("single"),
    ACTIVITY("activity"),
    GROUP("group"),
    UNKNOWN("unknown_channel_type")
}

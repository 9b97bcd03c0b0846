/*
 * Names the states a live video event can be in; fromString maps status text to one of them.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

/**
 * Video Live Event Status.
 */
enum class CGVideoLiveEventStatus {
    NOT_STARTED,
    LIVE,
    COMPLETED,
    PRE,
    POST,
    ARCHIVE;

    companion object {
        fun fromString(status: String): CGVideoLiveEventStatus? {
            // Matches names ignoring case, so "live" gives LIVE; text with no match, such as
            // "ended", returns null instead of throwing.
            return entries.find { it.name.equals(status, ignoreCase = true) }
        }
    }
}

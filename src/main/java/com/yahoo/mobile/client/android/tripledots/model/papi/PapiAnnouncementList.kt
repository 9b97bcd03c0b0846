/*
 * Wraps an optional announcement list; the list itself may be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiAnnouncementList(
        val announcements: List<PapiAnnouncement>? = null
)

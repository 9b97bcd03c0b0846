/*
 * Builds a request that carries a list of announcements, each with a type, a title and an optional
 * attributes pair and icon, copied from the app's Announcement model.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiCreateAnnouncementRequest(val announcements: List<Announcement>) {

    class Announcement(val type: String,
                       val title: String,
                       val attributes: Attributes?,
                       val icon: Icon?)

    class Icon(val id: String)

    class Attributes(val msgId: String, val msgType: String)

    companion object {
        fun create(announcement: com.yahoo.mobile.client.android.tripledots.model.Announcement): PapiCreateAnnouncementRequest {
            // The list always has exactly one item; requireNotNull throws IllegalArgumentException
            // if type or title is null, while missing attributes or icon stay null.
            return PapiCreateAnnouncementRequest(listOf(Announcement(
                    requireNotNull(announcement.type),
                    requireNotNull(announcement.title),
                    announcement.attributes?.let { Attributes(it.msgId, it.msgType) },
                    announcement.icon?.let { Icon(it.id) })
            ))
        }
    }
}

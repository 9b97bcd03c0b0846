/*
 * Maps the PapiAnnouncement and PapiAnnouncementList network models to Announcement models.
 * Top-level fields are copied through unchanged. The nested attributes and icon become null when
 * absent, and their null strings become empty.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAnnouncement
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAnnouncementList

internal class PapiAnnouncementConverter {

    /**
     * An absent attributes block gives null. A present block always yields non-null msgId and
     * msgType, with missing values turned into empty strings.
     */
    private fun convertAttributes(papiAnnouncement: PapiAnnouncement): Announcement.Attributes? {
        papiAnnouncement.attributes?.let { attr ->
            return Announcement.Attributes(
                msgId = attr.msgId.orEmpty(),
                msgType = attr.msgType.orEmpty(),
            )
        }
        return null
    }

    /**
     * Same rule as the attributes: no icon gives null, and a present icon with a null id or url
     * gets empty strings.
     */
    private fun convertIcon(papiAnnouncement: PapiAnnouncement): Announcement.Icon? {
        papiAnnouncement.icon?.let { icon ->
            return Announcement.Icon(
                id = icon.id.orEmpty(),
                url = icon.url.orEmpty(),
            )
        }
        return null
    }

    /**
     * Scalar fields are passed through as received, so any nulls in them reach Announcement
     * unchanged.
     */
    fun toAnnouncement(papiAnnouncement: PapiAnnouncement): Announcement {
        return Announcement(
            id = papiAnnouncement.id,
            type = papiAnnouncement.type,
            title = papiAnnouncement.title,
            description = papiAnnouncement.description,
            creatorId = papiAnnouncement.creatorId,
            createdTs = papiAnnouncement.createdTs,
            attributes = convertAttributes(papiAnnouncement),
            icon = convertIcon(papiAnnouncement)
        )
    }

    private fun convertAnnouncements(papiAnnouncementList: PapiAnnouncementList): List<Announcement>? {
        // Each element goes through toAnnouncement, and list order is kept.
        papiAnnouncementList.announcements?.let { announcements ->
            return announcements.map { toAnnouncement(it) }
        }
        return null
    }

    /**
     * A null announcements list becomes an empty list, so callers get an empty list rather than
     * null.
     */
    fun toAnnouncements(papiAnnouncementList: PapiAnnouncementList): Announcements {
        return Announcements(
            announcements = convertAnnouncements(papiAnnouncementList).orEmpty(),
        )
    }

}

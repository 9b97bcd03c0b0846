/*
 * Parses a nested CMS JSON response into Announcement objects by reading the grids g_android_msg1
 * through g_android_msg{limit} in order. toAnnouncements walks down to the grids object,
 * parseAnnounce fetches one numbered grid, and toAnnouncement maps that grid's fields into an
 * Announcement.
 */
@file:JvmName("AnnouncementKt")

package com.yahoo.mobile.client.android.abu.common.announcement

import java.util.Locale
import org.json.JSONObject

@Suppress("ComplexCondition", "TooGenericExceptionCaught")
fun JSONObject.toAnnouncements(limit: Int): List<Announcement> {
    val announcements = mutableListOf<Announcement>()
    // getJSONObject throws when a key is missing, and the catch then ends parsing early. Example:
    // with limit 3 and no g_android_msg2, only msg1 is returned.
    try {
        val grids = getJSONObject("data").getJSONObject("getCMSRawDataForAuctionApp")
            .getJSONObject("module_setting")
            .getJSONObject("sections")
            .getJSONObject("s_android")
            .getJSONObject("grids")

        // A limit of zero or less gives an empty range and an empty list.
        for (i in 1..limit) {
            parseAnnounce(grids, "g_android_msg$i")?.let { announcements.add(it) }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return announcements
}

private fun parseAnnounce(grids: JSONObject, announceKey: String): Announcement? {
    return grids.getJSONObject(announceKey)?.toAnnouncement()
}

private fun JSONObject.toAnnouncement(): Announcement? {
    // A grid without a fields object yields null, so it is skipped instead of added.
    if (!has("fields")) {
        return null
    }
    // A missing string becomes empty, and any value equal to "null" in any letter case also
    // becomes empty. Missing start or end times default to 0.
    return optJSONObject("fields")?.let { fields ->
        Announcement(
            title = fields.optString(
                "f_msg_title",
                ""
            ).takeIf { !it.lowercase(Locale.getDefault()).equals("null", true) } ?: "",
            link = fields.optString(
                "f_msg_link",
                ""
            ).takeIf { !it.lowercase(Locale.getDefault()).equals("null", true) } ?: "",
            deeplink = fields.optString(
                "f_msg_deeplink",
                ""
            ).takeIf { !it.lowercase(Locale.getDefault()).equals("null", true) } ?: "",
            startTime = fields.optLong("f_msg_start", 0),
            endTime = fields.optLong("f_msg_end", 0)
        )
    }
}

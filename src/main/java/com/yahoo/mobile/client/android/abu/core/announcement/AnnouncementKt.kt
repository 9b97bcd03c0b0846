/*
 * Parses announcements out of a nested CMS JSON response. toAnnouncements walks from data down to
 * the Android grids object, then reads the keys g_android_msg1 through g_android_msg<limit>. Each
 * key's fields object becomes one Announcement.
 */
package com.yahoo.mobile.client.android.abu.core.announcement

import org.json.JSONObject

private fun JSONObject.parseAnnounce(announceKey: String): Announcement? = getJSONObject(announceKey)?.toAnnouncement()

private fun JSONObject.toAnnouncement(): Announcement? {
    if (!has("fields")) {
        return null
    }
    return optJSONObject("fields")?.let {
        // A field whose text is "null" in any letter case becomes an empty string, and so does a
        // missing field.
        val title = if (it.optString("f_msg_title", "").lowercase() == "null") "" else it.optString("f_msg_title", "")
        val link = if (it.optString("f_msg_link", "").lowercase() == "null") "" else it.optString("f_msg_link", "")
        val deeplink = if (it.optString("f_msg_deeplink", "").lowercase() == "null") "" else it.optString("f_msg_deeplink", "")
        // Missing or non-numeric times fall back to 0.
        val startTime = it.optLong("f_msg_start", 0L)
        val endTime = it.optLong("f_msg_end", 0L)
        Announcement(title = title, link = link, deeplink = deeplink,
                     startTime = startTime, endTime = endTime)
    }
}

internal fun JSONObject.toAnnouncements(limit: Int): List<Announcement> {
    val result = mutableListOf<Announcement>()
    try {
        getJSONObject("data")?.let { data ->
                data.getJSONObject("getCMSRawDataForAuctionApp")
                    ?.getJSONObject("module_setting")
                    ?.getJSONObject("sections")
                    ?.getJSONObject("s_android")
                    ?.getJSONObject("grids")
            ?.let { announceGrid ->
                for (i: Int in 1..limit) {
                    // getJSONObject throws when a key is missing, so any gap ends the loop early;
                    // with limit 3 and no g_android_msg2, the catch below returns only msg1.
                    announceGrid.parseAnnounce("g_android_msg$i")?.let {
                        result.add(it)
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

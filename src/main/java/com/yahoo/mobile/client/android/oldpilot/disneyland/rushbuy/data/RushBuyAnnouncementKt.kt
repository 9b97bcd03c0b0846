/*
 * Reads data.rewardInfo from a response into an announcement. Every exception is caught, so it
 * returns null when either object or "details" is missing. url and rewards default to empty text.
 */
@file:JvmName("RushBuyAnnouncementKt")

package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data

import org.json.JSONObject

fun JSONObject.toRushBuyAnnouncement(): RushBuyAnnouncement? =
    try {
        with(getJSONObject("data").getJSONObject("rewardInfo")) {
            RushBuyAnnouncement(
                details = getString("details"),
                url = optString("url"),
                rewards = optString("rewards")
            )
        }
    } catch (e: Exception) {
        null
    }

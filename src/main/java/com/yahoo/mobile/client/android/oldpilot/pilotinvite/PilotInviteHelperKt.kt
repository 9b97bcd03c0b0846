/*
 * Turns the "pilotInvite" JSON object from app config into a PilotInviteConfig, or null when the
 * invite should not be offered. Null is returned when the object is absent, when a key is missing
 * or has the wrong type (JSONException), or when the values fail the checks below.
 */
@file:JvmName("PilotInviteHelperKt")

package com.yahoo.mobile.client.android.oldpilot.pilotinvite

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.oldpilot.feature.getJSONObject
import org.json.JSONException

fun ConfigManager.getPilotInviteConfig(): PilotInviteConfig? {
    try {
        val config = appConfig.getJSONObject(true, PilotInviteHelper.KEY_PILOT_INVITE_OBJECT)
        config?.let { pilotInviteConfig ->
            val isEnabled = pilotInviteConfig.getBoolean(PilotInviteHelper.KEY_PILOT_INVITE_ENABLE)
            val link = pilotInviteConfig.getString(PilotInviteHelper.KEY_PILOT_INVITE_URL)
            val number = pilotInviteConfig.getInt(PilotInviteHelper.KEY_PILOT_INVITE_NUMBER)

            // Each of these disables the invite: an empty link, isEnabled false, or number -1. For
            // example, {isEnabled: true, url: "", number: 3} gives null.
            if (link.isEmpty() || !isEnabled || number == -1) {
                return null
            }

            return PilotInviteConfig(isEnabled, number, link)
        }
    } catch (e: JSONException) {
        return null
    }
    return null
}

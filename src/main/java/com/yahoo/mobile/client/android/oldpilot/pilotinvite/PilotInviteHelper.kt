/*
 * Remembers which pilot invite survey numbers have already been shown, storing each number as text
 * through the Context extensions setPilotInviteNumbers and getPilotInviteNumbers. It also names
 * the JSON keys that getPilotInviteConfig reads from app config.
 */
package com.yahoo.mobile.client.android.oldpilot.pilotinvite

import android.content.Context
import com.yahoo.mobile.client.android.oldpilot.getPilotInviteNumbers
import com.yahoo.mobile.client.android.oldpilot.setPilotInviteNumbers

class PilotInviteHelper {
    companion object {
        const val KEY_PILOT_INVITE_OBJECT = "pilotInvite"
        const val KEY_PILOT_INVITE_ENABLE = "isEnabled"
        const val KEY_PILOT_INVITE_URL = "url"
        const val KEY_PILOT_INVITE_NUMBER = "number"

        fun isPilotInviteDisplayed(context: Context, surveyNumber: Int): Boolean {
            // A null stored value counts as not displayed, because `null == true` is false.
            return context.getPilotInviteNumbers()?.contains(surveyNumber.toString()) == true
        }

        fun setSeenInvite(context: Context, surveyNumber: Int) {
            // The number is converted to its decimal text so it matches what
            // isPilotInviteDisplayed searches for.
            context.setPilotInviteNumbers(surveyNumber.toString())
        }
    }
}

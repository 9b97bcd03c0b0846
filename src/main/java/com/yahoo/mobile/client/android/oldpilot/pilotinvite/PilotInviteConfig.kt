/*
 * Immutable-except-link value for the pilot invite: enabled flag, survey number, URL.
 */
package com.yahoo.mobile.client.android.oldpilot.pilotinvite

data class PilotInviteConfig(
    val isEnabled: Boolean,
    val number: Int,
    var link: String
)

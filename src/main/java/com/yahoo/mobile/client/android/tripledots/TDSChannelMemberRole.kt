/*
 * Channel member roles, each paired with the lowercase string held in value.
 */
package com.yahoo.mobile.client.android.tripledots

enum class TDSChannelMemberRole(val value: String) {
    ADMIN("admin"),
    MODERATOR("moderator"),
    PARTICIPANT("participant"),
    VISITOR("visitor")
}

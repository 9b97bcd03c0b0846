/*
 * Maps friend status strings to constants; from returns None for any string that matches no
 * constant's value, so unknown input never throws.
 */
package com.yahoo.mobile.client.android.tripledots.model

enum class FriendStatusType(val value: String) {
    Accepted("accepted"),
    Inviting("inviting"),
    Invited("invited"),
    None("");

    companion object {
        fun from(value: String): FriendStatusType =
            values().find { it.value == value } ?: None
    }
}

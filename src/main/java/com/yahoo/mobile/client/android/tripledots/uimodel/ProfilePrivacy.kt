/*
 * Maps each profile privacy setting to its string key; fromValue finds a setting by key.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

enum class ProfilePrivacy(val value: String) {
    EnableAccountSearchId("isProfileIdPublic"),
    EnablePhoneSearchId("isPhonePublic"),
    EnableFanListId("isFollowerPublic"),
    EnableFollowingListId("isFollowingPublic"),
    EnableFriendListId("isFriendPublic");

    companion object {
        /**
         * Matching ignores case; null or unknown keys give null.
         */
        @JvmStatic
        fun fromValue(value: String?) =
            values().find { it.value.equals(value, ignoreCase = true) }
    }
}

/*
 * Attaches or detaches the friend-request badge on the friends count view by comparing the newest
 * request time with a stored timestamp.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.google.android.material.badge.BadgeUtils
import com.yahoo.mobile.client.android.tripledots.model.FriendRequests
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils

internal fun C2cProfileFragment.updateFriendRequestCount(requests: FriendRequests) {
    // A missing timestamp becomes 0, which fails the check below unless the stored timestamp is
    // negative.
    val latestRequestTimeStamp = requests.lastRequestTimestamp ?: 0L
    if (requests.count > 0 && latestRequestTimeStamp > PreferenceUtils.lastC2cFriendRequestTimestamp) {
        BadgeUtils.attachBadgeDrawable(friendCountBadge, binding.tdsFriendsCount)
    } else {
        BadgeUtils.detachBadgeDrawable(friendCountBadge, binding.tdsFriendsCount)
    }
}

/*
 * Suspending friend-count lookup whose call depends on profile ownership.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

private suspend inline fun C2cProfileViewModel.deferredFriendCount(isOwner: Boolean): Int {
    // Non-owners pass imUserId to getFriendCount.
    return if (isOwner) {
        getFriendCount()
    } else {
        getFriendCount(imUserId)
    }
}

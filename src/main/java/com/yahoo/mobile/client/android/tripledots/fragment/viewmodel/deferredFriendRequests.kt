/*
 * Suspending shorthand that returns the FriendRequests result of getFriendRequests.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.FriendRequests

private suspend inline fun C2cProfileViewModel.deferredFriendRequests(): FriendRequests {
    return getFriendRequests()
}

/*
 * Suspending shorthand that returns the FriendStatusType from getFriendStatus.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.FriendStatusType

private suspend inline fun C2cProfileViewModel.deferredFriendStatus(): FriendStatusType {
    return getFriendStatus()
}

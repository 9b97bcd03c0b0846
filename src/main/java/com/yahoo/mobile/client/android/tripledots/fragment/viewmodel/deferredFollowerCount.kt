/*
 * Suspending shorthand that returns the follower count from getFollowerCount.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

private suspend inline fun C2cProfileViewModel.deferredFollowerCount(): Int {
    return getFollowerCount()
}

/*
 * Shows a given follow state on the profile's follow button and enables that button.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

internal class FollowStateUpdater(
    private val fragment: C2cProfileFragment,
    private val isFollowing: Boolean
) {
    suspend fun update() {
        fragment.binding.tdsFollowButton.isEnabled = true
        fragment.binding.tdsFollowButton.isFollowing = isFollowing
    }
}

/*
 * Resets the wssid held by UserProfileRegistry to null.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry

internal suspend fun clearWssidForRetry() {
    UserProfileRegistry.updateWssid(null)
}

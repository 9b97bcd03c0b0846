/*
 * Stores a new wssid by making a single call to UserProfileRegistry.updateWssid.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry

internal suspend fun updateWssidWithRetry(newWssid: String) {
    UserProfileRegistry.updateWssid(newWssid)
}

/*
 * Returns the wssid that UserProfileRegistry currently holds, which may be null.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry

internal suspend fun currentWssidForRetry(): String? = UserProfileRegistry.getCurrentWssid()

/*
 * Stores the given non-null crumb in the user profile registry.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry

suspend fun setCrumb(crumb: String) {
    UserProfileRegistry.updateCrumb(crumb)
}

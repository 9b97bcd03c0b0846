/*
 * Logs the action, then clears the stored crumb by passing null to the registry's crumb update.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry

suspend inline fun clearCrumb() {
    TDSLog.d("ApiClient", "Clear crumb")
    UserProfileRegistry.updateCrumb(newCrumb = null)
}

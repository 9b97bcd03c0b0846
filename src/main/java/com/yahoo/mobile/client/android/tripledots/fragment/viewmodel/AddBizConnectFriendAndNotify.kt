/*
 * Adds a friend by entity id through ApiClient, shows a success toast, then tells the core service
 * that this friend changed; any throwable from these steps is caught and only printed.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

internal suspend fun DiscoverViewModel.addBizConnectFriendAndNotify(entityId: String) {
    try {
        val response = ApiClient.addBizConnectFriend(entityId)
        // Example: 5 experience points picks the points message with 5 filled in; zero or a
        // negative value picks the plain success text.
        val message = if (response.experiencePoints > 0) {
            string(R.string.tds_biz_connect_get_kimochi, response.experiencePoints)
        } else {
            string(R.string.tds_biz_connect_add_friend_success)
        }
        // A null handler skips the toast, but the notification below still runs.
        showToastHandler?.invoke(message, TDSToastType.SUCCESS, null)
        TDSCoreServiceManager.getInternalCoreService().notifyFriendChanged(true, entityId)
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

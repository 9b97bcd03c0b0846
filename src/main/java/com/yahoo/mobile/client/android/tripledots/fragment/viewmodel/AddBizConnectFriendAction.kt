/*
 * Adds a business-connect entity as a friend through the repository, shows a success toast,
 * publishes the returned friend and notifies the core service that the friend status changed. A
 * failure in any of these steps skips the rest and goes to the error callback, the log and
 * telemetry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity

internal suspend fun ChannelViewModel.addBizConnectFriendAction(
    bizConnectEntity: TDSBizConnectEntity,
    referralUrl: String,
) {
    try {
        // A null id throws IllegalArgumentException into the catch below, so no add request is
        // made.
        val entityId = requireNotNull(bizConnectEntity.id)
        val friend = repository.addBizConnectFriend(entityId, referralUrl)
        // With 5 points, the toast uses the experience message with 5; with 0 or fewer, it uses
        // the plain success text.
        if (friend.experiencePoints > 0) {
            showToastHandler?.invoke(
                string(R.string.tds_biz_connect_get_kimochi, friend.experiencePoints),
                TDSToastType.SUCCESS
            )
        } else {
            showToastHandler?.invoke(
                string(R.string.tds_biz_connect_add_friend_success),
                TDSToastType.SUCCESS
            )
        }
        _bizConnectFriend.value = friend

        // Notify the status change
        TDSCoreServiceManager
            .getInternalCoreService()
            .notifyFriendChanged(true, entityId)
    } catch (throwable: Throwable) {
        onErrorOccurred?.invoke(throwable)

        TDSLog.e(
            "ChannelViewModel",
            "[addBizConnectFriend]${throwable.getStackTraceString()}"
        )
        telemetryTracker.logEvent(throwable)
    } finally {
        // Runs on both the success and failure paths, so the loading indicator always ends.
        _showLoading.value = false
    }
}

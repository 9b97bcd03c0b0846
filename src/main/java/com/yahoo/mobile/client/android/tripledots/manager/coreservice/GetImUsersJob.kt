/*
 * Loads IM user profiles for a list of ids, choosing one of two service calls by a config flag. An
 * empty id list is replaced by the single registered id. The global-profile path passes its
 * TDSImUser list on directly. The other path builds each TDSImUser from id, avatar and nickname.
 * In both paths a null user list becomes an empty list.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

/**
 *  Get IM users profile information, including nickname and photo.
 */
internal suspend fun getImUsersJob(
    userIds: List<String>,
    service: CoreService,
    callback: TDSCallback<List<TDSImUser>>
) {
    try {
        val useNewProfile = TDSEnvironment.configProvider.useImGlobalProfile

        // If the user does not give specific members, will return the profile of myself
        val userIdList = UserProfileRegistry.requireRegisterId().let {
            // For example, listOf() becomes listOf(registeredId), while listOf(a, b) is used as
            // is.
            userIds.takeIf { input -> input.isNotEmpty() } ?: listOf(it)
        }

        if (useNewProfile) {
            val response = service.getImUsersFromApi(userIdList)
            callback.onSuccess(response.users ?: listOf())
        } else {
            val response = service.getUserInfoFromApi(userIdList)
            val result = response.users?.map {
                TDSImUser(
                    it.id,
                    it.avatar,
                    it.nickname
                )
            } ?: listOf()
            callback.onSuccess(result)
        }
    } catch (t: Throwable) {
        TDSLog.e("DefaultCoreService", t.getStackTraceString())
        callback.onFailure(t)
    }
}

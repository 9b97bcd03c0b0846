package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser

/**
 * Results arrive asynchronously through the callback as a list of user profiles.
 */
interface TDSUserDataSource {

    /**
     * Load the profiles of the given users.
     *
     * @param userIds ids of users
     * @param callback the callback of user data
     */
    fun loadUserProfiles(userIds: List<String>, callback: TDSCallback<List<TDSImUser>>)
}

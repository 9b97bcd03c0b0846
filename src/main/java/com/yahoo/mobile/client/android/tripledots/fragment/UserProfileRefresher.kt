/*
 * Reloads the user profile through the fragment's view model, logging the refresh under the
 * fragment's tag.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.TDSLog

private class UserProfileRefresher(private val fragment: C2cProfileFragment) {
    suspend fun refresh() {
        TDSLog.i("C2cProfileFragment", "onUserProfileChanged: refreshData")
        fragment.viewModel.getUserProfile()
    }
}

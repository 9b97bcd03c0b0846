/*
 * Re-fetches channel data after a user-profile change, but only when the new profile differs from
 * the current one and the current property still matches. Any exception, including one from the
 * register-id lookup, is caught, sent to telemetry and to the fragment's error handler, and then
 * logged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

/**
 * Logic performed when user profile has changed.
 *
 * This class is invoked from [ChannelFragment.onUserProfileChanged] to refetch the channel data
 * if necessary.
 */
private class UserProfileChangeHandler(
    private val userProfile: TDSUserProfile,
    private val fragment: ChannelFragment
) {

    suspend fun run() = runCatching {
        // A failure here skips both profile checks and goes straight to onFailure.
        val registerId = UserProfileRegistry.requireRegisterId()
        TDSLog.i("ChannelFragment", "onUserProfileChanged: registerId=$registerId")

        if (UserProfileRegistry.isMatchCurrentProfile(userProfile)) {
            TDSLog.i("ChannelFragment", "onUserProfileChanged: same user profile. Skip fetchData()")
            // Leaves the runCatching block early as a success, so no fetch happens and no error
            // handling runs.
            return@runCatching
        }
        if (PropertyRegistry.isMatchCurrentProperty()) {
            TDSLog.i("ChannelFragment", "fetchData() triggered by userProfile has changed.")
            fragment.viewModel.fetchData()
        }
    }.onFailure {
        fragment.telemetryTracker.logEvent(it)
        fragment.onErrorOccurred(it)
        TDSLog.i("ChannelFragment", it.getStackTraceString())
    }
}

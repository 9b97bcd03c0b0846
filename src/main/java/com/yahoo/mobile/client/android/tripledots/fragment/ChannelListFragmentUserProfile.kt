/*
 * Decides what the channel list shows after the signed-in user profile changes. An inactive
 * business user gets an empty view. A valid business user with no stored last-login entity id gets
 * the business picker. In every other case the list is cleared, then either reloaded or, when no
 * one is logged in, replaced by the not-logged-in view. Any throwable is caught, logged and passed
 * to the fragment's error handler.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfileType
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isInactive
import com.yahoo.mobile.client.android.tripledots.model.isValid
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils

internal suspend fun ChannelListFragment.handleUserProfileChanged(userProfile: TDSUserProfile?) {
    try {
        val registerId = UserProfileRegistry.requireRegisterId()
        TDSLog.i(
            "ChannelListFragment",
            "onUserProfileChanged: registerId=$registerId"
        )
        // This test runs before the business-validity branch, so an inactive business user never
        // reaches the picker.
        if (userProfile?.b2bUser?.isInactive == true) {
            isLoading.value = false
            inactiveB2bUserEmptyViewConfig.setup(binding.tdsEmptyView)
            binding.tdsContainerEmptyView.visibility = View.VISIBLE
            binding.tdsEmptyView.visibility = View.VISIBLE
            binding.tdsRvFragmentChannelList.visibility = View.GONE
        } else if (userProfile?.b2bUser != null && userProfile.isValid(TDSUserProfileType.B2b) && PreferenceUtils.lastLoginUserEntityId.isEmpty()) {
            // The picker appears only while no entity id has been stored for a previous login.
            showBizConnectPickerFragment()
        } else {
            // Clearing first keeps the previous profile's channels from showing during the refresh
            // or under the empty view.
            adapter.submitList(emptyList())
            if (registerId != null) {
                TDSLog.i(
                    "ChannelListFragment",
                    "onUserProfileChanged(): trigger refreshData"
                )
                onRefreshEvent.onRefresh()
            } else if (userProfile == null && PropertyRegistry.isPropertySwitching().not()) {
                isLoading.value = false
                userNotLoggedInEmptyViewConfig.setup(binding.tdsEmptyView)
                binding.tdsContainerEmptyView.visibility = View.VISIBLE
                binding.tdsEmptyView.visibility = View.VISIBLE
                binding.tdsRvFragmentChannelList.visibility = View.GONE
            }
        }
    } catch (throwable: Throwable) {
        // This catches failures from requireRegisterId as well as from the view updates.
        telemetryTracker.logEvent(throwable)
        onErrorOccurred(throwable)
        TDSLog.i("ChannelListFragment", throwable.getStackTraceString())
    }
}

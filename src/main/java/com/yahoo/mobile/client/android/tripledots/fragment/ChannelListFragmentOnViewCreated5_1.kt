/*
 * Applies the result of a channel-list load to the fragment's views, then clears the load status.
 * It first shows either the list or the empty view, based on whether loadingStatus holds anything.
 * It then runs only the first matching case: a refresh on error during property switching, a login
 * prompt, an inactive-business-user notice, a fetch-error view, a filter-specific empty view, or a
 * deferred feature hint once the channel list has loaded. Each call ends by clearing
 * loadingStatus, so the next call starts from an empty status.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.tripledots.adapter.ChannelListAdapter
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.isInactive
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType

@Suppress("LocalVariableName")
internal class ChannelListFragmentOnViewCreated5_1(
    private val fragment: ChannelListFragment,
    private val adapter: ChannelListAdapter,
) {
    operator fun invoke() {
        fragment.isLoading.value = false

        // hasData comes from whether loadingStatus has recorded anything, not from the adapter's
        // item count.
        val hasData = !fragment.loadingStatus.isEmpty()

        fragment.binding.tdsRvFragmentChannelList.isVisible = hasData
        fragment.binding.tdsContainerEmptyView.isVisible = !hasData
        fragment.binding.tdsEmptyView.isVisible = !hasData

        // Order decides the outcome because only the first true branch runs; an error during
        // property switching triggers a refresh instead of the error empty view.
        when {
            PropertyRegistry.isPropertySwitching() && fragment.loadingStatus.hasError() -> {
                fragment.onRefreshEvent.onRefresh()
            }

            // The login and inactive-user branches override the visibility set above, so the empty
            // view is forced even when hasData is true.
            !UserProfileRegistry.hasUserProfile() -> {
                fragment.userNotLoggedInEmptyViewConfig.setup(fragment.binding.tdsEmptyView)
                fragment.binding.tdsContainerEmptyView.isVisible = true
                fragment.binding.tdsEmptyView.isVisible = true
                fragment.binding.tdsRvFragmentChannelList.isVisible = false
            }

            UserProfileRegistry.getCurrentUserProfile()?.b2bUser?.isInactive == true -> {
                fragment.inactiveB2bUserEmptyViewConfig.setup(fragment.binding.tdsEmptyView)
                fragment.binding.tdsContainerEmptyView.isVisible = true
                fragment.binding.tdsEmptyView.isVisible = true
                fragment.binding.tdsRvFragmentChannelList.isVisible = false
            }

            // Visibility stays as derived from hasData here; only the empty view's content is
            // configured.
            fragment.loadingStatus.hasError() -> {
                if (!PropertyRegistry.isPropertySwitching()) {
                    fragment.channelFetchErrorEmptyViewConfig.setup(fragment.binding.tdsEmptyView)
                }
            }

            !hasData -> {
                // With no selected filter, nothing is configured and the empty view keeps whatever
                // setup it had before.
                fragment.viewModel.selectedFilter.value?.let {
                    fragment.channelListDelegate.getEmptyViewConfig(it)
                        .setup(fragment.binding.tdsEmptyView)
                }
            }

            fragment.loadingStatus.isLoaded(LoadingCondition.ChannelList) -> {
                // Show the hint once the list has been laid out
                fragment.binding.tdsRvFragmentChannelList.post {
                    showChannelActionHint(adapter)
                }
            }
        }
        // Clearing after handling means a status is acted on at most once.
        fragment.loadingStatus.clear()
    }

    companion object {
        private fun ChannelListFragmentOnViewCreated5_1.showChannelActionHint(adapter: ChannelListAdapter) {
            adapter.showFeatureHint(TDSFeatureHintType.CHANNEL_ACTION_MENU)
        }
    }
}

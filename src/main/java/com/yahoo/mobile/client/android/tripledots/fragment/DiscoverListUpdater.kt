/*
 * Applies the view model's current discover items to the fragment's views. It switches between the
 * list and the empty view, removes or configures the carousel row, picks an empty-state config,
 * submits the list, then shows any pending feature hint and the scroll-down button. Every value is
 * read from or written to the fragment, so its binding, adapter and view model must be ready. If a
 * property switch is running and loading failed, it starts a new refresh and leaves isLoading
 * true.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.isInactive
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import kotlinx.coroutines.delay

class DiscoverListUpdater(private val fragment: DiscoverFragment) {

    fun update() {

        // Both visibilities come from the same empty check, so only one view is shown; the
        // branches below may override this.
        fragment.binding.tdsRvFragmentDiscover.isVisible = !fragment.loadingStatus.isEmpty()
        fragment.binding.tdsEmptyView.isVisible = fragment.loadingStatus.isEmpty()

        // Copied into a mutable list so the carousel row can be removed without changing the view
        // model's data; a null value becomes an empty list.
        val list = fragment.viewModel.discoverItems.value.orEmpty().toMutableList()

        val carousel = list.find { it is DiscoverItem.Carousel }
        // An empty carousel condition drops the row. Otherwise its daily check-in state, which may
        // be null, is passed to the listener wrapper.
        if(fragment.loadingStatus.isEmpty(LoadingCondition.Carousel)) {
            if(carousel != null) {
                list.remove(carousel)
            }
        } else {
            val state = (carousel as? DiscoverItem.Carousel)?.dailyCheckIn?.exportTDSDailyCheckInState()
            fragment.carouselViewListenerWrapper?.setDailyCheckInState(state)
        }

        // Kept in a variable so the end of update() does not clear isLoading while the new refresh
        // runs.
        val restartRefresh = PropertyRegistry.isPropertySwitching() && fragment.loadingStatus.hasError()
        if (restartRefresh) {
            // Property switching is ongoing but the discover list couldn't be loaded, so refresh again.
            fragment.isLoading.value = true
            fragment.onRefreshEvent.onRefresh()
        } else {
            val currentUserProfile = UserProfileRegistry.getCurrentUserProfile()
            // An inactive B2B user takes priority over errors and empty results, and forces the
            // empty view on and the list off.
            if (currentUserProfile?.b2bUser?.isInactive == true) {
                fragment.inactiveB2bUserEmptyViewConfig.setup(fragment.binding.tdsEmptyView)
                fragment.binding.tdsEmptyView.visibility = View.VISIBLE
                fragment.binding.tdsRvFragmentDiscover.visibility = View.GONE
            } else if (fragment.loadingStatus.hasError()) {
                // During a property switch the error config is skipped, and the empty view keeps
                // its previous setup.
                if (!PropertyRegistry.isPropertySwitching()) {
                    fragment.channelFetchErrorEmptyViewConfig.setup(fragment.binding.tdsEmptyView)
                }
            } else if (fragment.loadingStatus.isEmpty()) {
                fragment.discoverDelegate.emptyViewConfig.setup(fragment.binding.tdsEmptyView)
            }
        }

        // listTarget runs only after the adapter has committed the new list.
        fragment.adapter.submitList(list) { listTarget() }

        val hint = fragment.pendingFeatureHint
        if (hint != null) {
            val rv = fragment.binding.tdsRvFragmentDiscover
            // The hint is shown now only if the RecyclerView is laid out with no layout pending.
            // Otherwise the listener waits for the next layout and removes itself, so it fires
            // once.
            if (ViewCompat.isLaidOut(rv) && !rv.isLayoutRequested) {
                fragment.adapter.showFeatureHint(hint)
            } else {
                rv.addOnLayoutChangeListener(object :
                    View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        fragment.adapter.showFeatureHint(hint)
                    }
                })
            }
            // Cleared even when showing is deferred, so a later update() does not schedule the
            // same hint again.
            fragment.pendingFeatureHint = null
        }

        // The button is scheduled at most once per fragment, and only when a P13nHeader item
        // exists and the preference is enabled.
        if (fragment.isShownScrollDownButton.not()) {
            val header = list.find { it is DiscoverItem.P13nHeader }
            if (header != null && PreferenceUtils.enableDiscoveryScrollDownButton) {
                fragment.scheduleScrollDownButton()
                fragment.isShownScrollDownButton = true
            }
        }
        if (!restartRefresh) {
            fragment.isLoading.value = false
        }
    }

    private fun listTarget() {

        // launchWhenResumed suspends until the fragment is resumed, and the report then waits a
        // further 100 ms.
        val delayTime = 100.toLong()
        fragment.lifecycleScope.launchWhenResumed {
            delay(delayTime)
            // Report an idle scroll state so that impressions of the new list get tracked
            fragment.i13nImpressionListener.onScrollStateChanged(fragment.binding.tdsRvFragmentDiscover, RecyclerView.SCROLL_STATE_IDLE)
        }
    }
}

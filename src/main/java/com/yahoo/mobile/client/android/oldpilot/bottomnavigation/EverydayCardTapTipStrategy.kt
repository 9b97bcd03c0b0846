package com.yahoo.mobile.client.android.oldpilot.bottomnavigation

import android.location.Location
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.everydayplus.EverydayPreferences
import com.yahoo.mobile.client.android.home.everydayplus.api.EverydayDataFetchTask
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity.MainNavigation
import com.yahoo.mobile.client.android.oldpilot.bottomnavigation.TabTipController.BottomNavigationHost
import com.yahoo.mobile.client.android.oldpilot.bottomnavigation.TabTipController.TapTipStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This flag is file-level, not per instance, so the check runs at most once per process, even if
 * the strategy is rebuilt.
 */
private var isUpdateEveryCardRedSpotCalled = false

/**
 * Update the spot visibility of everyday card status item view.
 */
internal class EverydayCardTapTipStrategy(
    host: BottomNavigationHost,
    decorator: BottomNavigationDecorator
) : TapTipStrategy(MainNavigation.EVERYDAY, host, decorator) {
    /**
     * Fetch the everyday card API, return whether the response contains tip red label or not.
     */
    private suspend fun checkEverydayCardApiResponseContainsTipRedLabel(): Boolean {
        return withContext(Dispatchers.IO) {
            // The location is read only in MY_LOCATION mode with location services on. In every
            // other case the fetch gets null.
            val userLocation = if (isNeedLocation()) {
                host.locationHelper.getUserLocation()
            } else {
                null
            }
            // A failed or empty response gives null, which counts as no label, so errors hide the
            // spot instead of showing it.
            fetchEverydayCard(userLocation).containsTipRedLabel()
        }
    }

    /**
     * Return whether the everyday card list contains tip red label.
     */
    private fun List<EverydayCardViewPresenter>?.containsTipRedLabel(): Boolean {
        // If there is any everyday widget has tipRedLabelText not null, then return true
        return this?.any { it.tipRedLabelText != null } ?: false
    }

    /**
     * While everyday full card is `My location` mode, it needs to use GPS location to get API data.
     */
    private suspend fun fetchEverydayCard(userLocation: Location?): List<EverydayCardViewPresenter>? {
        return withContext(Dispatchers.IO) {
            // The result is read synchronously below, so the callback does nothing
            val fetchTask = EverydayDataFetchTask({ }, userLocation)

            // A null response and a response with isSuccess false are both mapped to null.
            when (val response = fetchTask.executeSynchronously()) {
                null -> null
                else -> if (response.isSuccess) response.data?.cardList else null
            }
        }
    }

    /**
     * Check the weather needs using GPS or not. Return true if using GPS function and everyday widget type equals
     * `MY_LOCATION`, else return false.
     */
    private fun isNeedLocation(): Boolean {
        return HomeModuleConfiguration.feature.lbs &&
                EverydayPreferences.getEverydayAirLocationV3(HomeModuleConfiguration.region) == "MY_LOCATION"
    }

    /**
     * Check whether there is any everyday card data that contains red dot label,
     * if yes and it is not selected currently, then set red dot to be show.
     */
    private fun updateEverydayCardRedSpot() {
        // Update everyday card red spot only once
        if (isUpdateEveryCardRedSpotCalled) {
            return
        }
        // The flag is set before the selection check and the network call, so if the tab is
        // selected at the first resume, or the fetch fails, there is no retry later.
        isUpdateEveryCardRedSpotCalled = true
        val itemView = host.getNavigationItemView(MainNavigation.EVERYDAY) ?: return
        // If it is already selected, then there is no need to show red dot
        if (itemView.isSelected) {
            return
        }
        // The work is tied to the host lifecycle, so the job is cancelled if the host is destroyed
        // before the fetch returns.
        host.lifecycleScope.launch {
            val containsTipRedLabel = checkEverydayCardApiResponseContainsTipRedLabel()
            // Selection is checked again after the fetch, because the user may have opened the tab
            // while the request was running.
            decorator.setRedSpotStatus(
                itemView,
                containsTipRedLabel && itemView.isSelected.not()
            )
        }
    }

    override fun onResume() {
        updateEverydayCardRedSpot()
    }

    override fun onPause() {
    }

    override fun onSetContentByNavigation() {
        // Clear the red spot when user tap this tab
        val itemView = host.getNavigationItemView(mainNavigation)
        if (itemView != null) {
            decorator.setRedSpotStatus(itemView, false)
        }
    }

    override fun onSplashGone() {
        // Do nothing here.
    }
}

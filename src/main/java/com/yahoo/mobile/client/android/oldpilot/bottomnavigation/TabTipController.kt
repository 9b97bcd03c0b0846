/*
 * Sends lifecycle and navigation events on to two tip strategy objects, each built from the same
 * host and decorator. Pause, resume and splash-gone events reach every strategy, in list order. A
 * navigation event reaches only the strategies whose mainNavigation equals the one passed in. The
 * host interface gathers what a strategy can use: a broadcast manager, a location helper, tab view
 * lookup, dark-mode state and the current page.
 */
package com.yahoo.mobile.client.android.oldpilot.bottomnavigation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueHost
import com.yahoo.mobile.client.android.abu.core.location.LocationHelper
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.feature.PageData

class TabTipController(
    host: BottomNavigationHost,
    decorator: BottomNavigationDecorator
) : DefaultLifecycleObserver {
    /**
     * The list order sets the order in which every forwarded call reaches the strategies.
     */
    private val strategies = listOf(
        ProfileTabTipStrategy(host, decorator),
        EverydayCardTapTipStrategy(host, decorator)
    )

    override fun onPause(owner: LifecycleOwner) {
        // The superclass call runs first, so strategies see the event after the default observer
        // handling.
        super.onPause(owner)
        strategies.forEach { it.onPause() }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        strategies.forEach { it.onResume() }
    }

    fun onSetContentByNavigation(mainNavigation: MainActivity.MainNavigation) {
        // Strategies tied to another navigation are skipped; if none match, the call does nothing.
        strategies.asSequence().filter { it.mainNavigation == mainNavigation }.forEach { it.onSetContentByNavigation() }
    }

    fun onSplashGone() {
        strategies.forEach { it.onSplashGone() }
    }

    /**
     * Each subclass is bound to one navigation entry, which TabTipController uses to route
     * onSetContentByNavigation.
     */
    abstract class TapTipStrategy(
        val mainNavigation: MainActivity.MainNavigation,
        val host: BottomNavigationHost,
        val decorator: BottomNavigationDecorator
    ) {
        abstract fun onSplashGone()

        abstract fun onResume()

        abstract fun onPause()

        abstract fun onSetContentByNavigation()
    }

    interface BottomNavigationHost : FeatureCueHost, LifecycleOwner {
        val localBroadcastManager: LocalBroadcastManager
        val locationHelper: LocationHelper
        /**
         * Returns null when no item view exists for that navigation, so callers must handle a
         * missing tab view.
         */
        fun getNavigationItemView(mainNavigation: MainActivity.MainNavigation): BottomNavigationItemView?
        fun hasTab(mainNavigation: MainActivity.MainNavigation): Boolean
        val isUiDarkMode: Boolean
        val currentTab: PageData?
    }
}

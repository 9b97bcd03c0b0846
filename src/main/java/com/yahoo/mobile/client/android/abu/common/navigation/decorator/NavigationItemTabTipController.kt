/*
 * Relays lifecycle events and tab changes to a list of per-tab tip strategies supplied by a host.
 * The controller is added as a lifecycle observer. Create, resume, pause and destroy are forwarded
 * to every strategy in list order, while start and stop are not forwarded. The host must call
 * onTabChanged itself with the current tab id. Strategies keep a reference to the host and can
 * call setRedSpotVisibility to update the marker on their own tab.
 */
package com.yahoo.mobile.client.android.abu.common.navigation.decorator

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class NavigationItemTabTipController(host: TabTipNavigationHost) : DefaultLifecycleObserver {
    /**
     * The list is read once when the controller is built. If the host later replaces the list,
     * strategies in the new list are not notified.
     */
    private val strategies = host.strategies

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        strategies.forEach {
            it.onCreate()
        }
    }

    /**
     * Start and stop only call the default behaviour, because strategies have no matching
     * callbacks.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        strategies.forEach {
            it.onResume()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        strategies.forEach {
            it.onPause()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        strategies.forEach {
            it.onDestroy()
        }
    }

    /**
     * Forward on-tab-changed to child via tab id
     */
    fun onTabChanged(currentTabId: String) {
        strategies.forEach {
            it.onTabChanged(currentTabId)
        }
    }


    interface TabTipNavigationHost : LifecycleOwner {
        val strategies: List<TapTipStrategy>
        val currentTabId: String?
        /**
         * Updates the red-spot status of the tab with [tabId].
         */
        fun setRedSpotVisibility(tabId: String, show: Boolean)
    }

    /**
     * Each strategy is bound to one tab id and keeps the host so it can read currentTabId or
     * toggle its tab's red spot.
     */
    abstract class TapTipStrategy(val tabId: String, val host: TabTipNavigationHost) {
        abstract fun onCreate()
        abstract fun onResume()
        abstract fun onPause()
        abstract fun onDestroy()
        abstract fun onTabChanged(currentTabId: String)
    }
}

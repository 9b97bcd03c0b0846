/*
 * Forwards lifecycle events from the observed owner to a fixed list of per-tab tip strategies, so
 * each strategy gets create, resume, pause and destroy calls in the owner's order. The host
 * supplies tab lookups and navigation item views, and host and decorator are handed to each
 * strategy at construction. Content changes are not lifecycle driven: callers must invoke
 * onSetContentByNavigation themselves, and only strategies bound to that tab hear of it. Start and
 * stop go to the superclass only.
 */
package com.yahoo.mobile.client.android.oldpilot.mainnavigation.decorator

import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.abu.common.app.SuperAppMainTab

/**
 * TabTipController to handle the tab tip behavior.
 */
class TabTipController(
    host: MainNavigationHost,
    decorator: MainNavigationDecorator
) : DefaultLifecycleObserver {

    /**
     * Host of the tab tip behavior.
     */
    interface MainNavigationHost : LifecycleOwner {

        fun hasTab(mainNavigation: SuperAppMainTab): Boolean

        fun getNavigationItemView(mainNavigation: SuperAppMainTab): ViewGroup?
    }

    /**
     * Built once at construction with a single strategy; adding a strategy here is enough for it
     * to receive every forwarded callback.
     */
    private val strategies: List<TapTipStrategy> = listOf(DisneylandTabTipStrategy(host, decorator))

    abstract class TapTipStrategy(
        val mainNavigation: SuperAppMainTab,
        val host: MainNavigationHost,
        val decorator: MainNavigationDecorator
    ) {
        abstract fun onCreate()
        abstract fun onResume()
        abstract fun onSetContentByNavigation()
        abstract fun onPause()
        abstract fun onDestroy()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        strategies.forEach {
            it.onCreate()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        strategies.forEach {
            it.onResume()
        }
    }

    /**
     * Matches by equality on each strategy's tab, so a call for a tab that no strategy is bound to
     * does nothing.
     */
    fun onSetContentByNavigation(mainNavigation: SuperAppMainTab) {
        strategies.asSequence().filter {
            it.mainNavigation == mainNavigation
        }.forEach {
            it.onSetContentByNavigation()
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
}

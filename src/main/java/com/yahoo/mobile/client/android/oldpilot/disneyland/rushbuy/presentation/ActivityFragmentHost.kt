package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation

/**
 * Implemented by the host activity so its fragments can query paging and appbar state and request
 * navigation, refresh toggling or appbar collapse without referencing the activity directly.
 */
interface ActivityFragmentHost {
    /**
     * interface for communication from fragment to host
     */

    /**
     * tell host if this position is current page
     */
    fun isCurrentPage(position: Int?): Boolean

    /**
     * navi to next page
     */
    fun naviToNextPage()

    /**
     * enable or disable refreshing
     */
    fun requestEnableRefresh(enable: Boolean)

    /**
     * tell host if appbar is collapsed now
     */
    fun isAppbarCollapsed(): Boolean

    /**
     * request host to collapse appbar
     */
    fun requestCollapseAppbar()
}

/*
 * A page that hosts other pages. By default it gives no landing-target answer (null) and reports
 * edge-to-edge as enabled.
 */
package com.yahoo.mobile.client.android.abu.common.navigation

interface NavigationItemPageHost : NavigationItemPage {
    fun isPageVisible(): Boolean
    fun isNavigationByArgsDone(): Boolean
    fun isNavigationLandingTarget(page: NavigationItemPage): Boolean? {
        return null
    }

    fun isEdgeToEdgeEnabled() = true
}

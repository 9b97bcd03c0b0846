/*
 * Callbacks for a page in navigation: new arguments, its item being reselected, visibility, and
 * whether the screen stays on.
 */
package com.yahoo.mobile.client.android.abu.common.navigation

import android.os.Bundle

interface NavigationItemPage : VisibilityChangePage {
    fun onNewNavigationArgs(args: Bundle)
    fun onNavigationReselected()
    fun shouldKeepScreenOn(): Boolean
}

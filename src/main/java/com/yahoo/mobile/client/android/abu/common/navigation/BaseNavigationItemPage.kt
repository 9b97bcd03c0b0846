/*
 * No-op implementation of NavigationItemPage, so subclasses override only what they need; the
 * screen is not kept on by default.
 */
package com.yahoo.mobile.client.android.abu.common.navigation

import android.os.Bundle

open class BaseNavigationItemPage : NavigationItemPage{
    override fun onVisibilityChanged(visible: Boolean) {
    }

    override fun onNewNavigationArgs(args: Bundle) {

    }

    override fun onNavigationReselected() {

    }

    override fun shouldKeepScreenOn() = false
}

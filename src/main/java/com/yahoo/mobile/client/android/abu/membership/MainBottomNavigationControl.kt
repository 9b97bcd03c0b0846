package com.yahoo.mobile.client.android.abu.membership

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper

/**
 * The helper class to control the bottom navigation behavior.
 */
object MainBottomNavigationControl {
    /**
     * Kept in memory only, so the hint can show again after the process restarts.
     */
    private var bottomHintDisplayed = false

    /**
     * Calling this function to tell the central UX that the bottom hint is displayed
     */
    fun displayBottomHint() {
        bottomHintDisplayed = true
    }

    fun shouldDisplayBottomLoginHint(context: Context): Boolean {
        // Shown only to logged-out users, and only until displayBottomHint has been called once.
        return !AccountHelper.getInstance().isUserLoggedIn && !bottomHintDisplayed
    }
}

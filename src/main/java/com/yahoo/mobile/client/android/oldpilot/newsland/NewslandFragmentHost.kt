package com.yahoo.mobile.client.android.oldpilot.newsland

/**
 * Implemented by whatever hosts the fragment; fragmentHost may be null, so calls are skipped then.
 */
interface NewslandFragmentHost {
    /**
     * Sets whether the status bar icon color is forced to the dark theme.
     */
    fun setForceDarkThemeStatusBarIconColor(forceDarkTheme: Boolean)

    /**
     * Called when home tab visibility changes
     */
    fun onHomeTabVisibilityChanged(isVisible: Boolean)
}

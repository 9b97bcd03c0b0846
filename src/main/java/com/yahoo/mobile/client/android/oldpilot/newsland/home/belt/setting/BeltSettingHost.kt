package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.setting

/**
 * Callbacks from the belt settings screen to the screen that hosts it.
 */
interface BeltSettingHost {
    /**
     * Notified when the user has scrolled the content.
     */
    fun onContentScrolled(isScrollToTop: Boolean)

    /**
     * Notified when cancel editing mode.
     */
    fun onCancelEditing()

    /**
     * Notified when failed to enter editing mode.
     */
    fun onEditingRequestFailed()
}

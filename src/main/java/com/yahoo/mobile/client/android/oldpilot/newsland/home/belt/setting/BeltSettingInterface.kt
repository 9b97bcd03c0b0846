package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.setting

/**
 * Actions the host forwards into the belt settings screen.
 */
interface BeltSettingInterface {
    /**
     * Notified when the edit button is clicked.
     */
    fun onEditClicked()

    /**
     * Notified when the complete button is clicked.
     */
    fun onCompleteClicked()

    /**
     * Notified when the account has changed.
     */
    fun onAccountChanged()
}

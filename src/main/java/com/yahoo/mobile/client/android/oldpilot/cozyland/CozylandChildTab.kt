package com.yahoo.mobile.client.android.oldpilot.cozyland

/**
 * A child tab of the Cozy landing page.
 */
interface CozylandChildTab {

    /**
     * Update the top offset of the tab content.
     */
    fun updateTopOffset(topOffset: Int)
}

package com.yahoo.mobile.client.android.oldpilot.clipland.stream

import com.yahoo.mobile.client.android.abu.common.navigation.BackToTopHost
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPageHost

/**
 * Functions of the parent page that a clipland child tab can use.
 */
interface CliplandChildTabHost : NavigationItemPageHost, BackToTopHost {
    /**
     * Update tab to show / hide
     */
    fun requestShowTab(show: Boolean)

    /**
     * Query whether tabs are showing
     */
    fun isTabShow(): Boolean

    /**
     * Update whether the tutorial is showing
     */
    fun updateTutorialShowingState(isShowing: Boolean)

    /**
     * Move to the next tab
     */
    fun selectNextTab()
}

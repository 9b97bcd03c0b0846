/*
 * Child-tab contract adding top-offset updates to back-to-top behaviour.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation

import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop

interface RushBuyChildTab : BackToTop {
    fun updateTopOffset(topOffset: Int)
}

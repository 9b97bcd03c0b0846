/*
 * Declares what a clipland child tab exposes beyond navigation-page and back-to-top behavior;
 * CliplandChildTabImpl and CliplandStreamChildTabImpl supply defaults.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland

import androidx.annotation.DrawableRes

import com.yahoo.mobile.client.android.abu.common.navigation.BackToTop
import com.yahoo.mobile.client.android.abu.common.navigation.NavigationItemPage

interface CliplandChildTab: NavigationItemPage, BackToTop {
    val keepTabShowing: Boolean
    val enableBackToTop: Boolean
    /**
     * Null means no single-tab title; the default implementation leaves it null.
     */
    val displayTitleWhenSingleTab: String?

    @get:DrawableRes
    val actionIconRes: Int
}

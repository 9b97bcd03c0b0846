/*
 * Contract for a scrollable page that can jump back to its top.
 */
package com.yahoo.mobile.client.android.abu.common.navigation

interface BackToTop {
    fun onBackToTopClicked()
    fun getYScrollPosition(): Int
    fun isAtStreamTop(): Boolean
}

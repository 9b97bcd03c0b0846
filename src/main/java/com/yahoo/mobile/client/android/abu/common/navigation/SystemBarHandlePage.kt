/*
 * Page-side query on whether status bar icons are forced dark.
 */
package com.yahoo.mobile.client.android.abu.common.navigation

interface SystemBarHandlePage {
    fun isStatusBarIconForceDark(): Boolean
}

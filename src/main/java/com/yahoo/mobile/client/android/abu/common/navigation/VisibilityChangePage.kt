/*
 * Single callback that tells a page it became visible or hidden.
 */
package com.yahoo.mobile.client.android.abu.common.navigation

interface VisibilityChangePage {
    fun onVisibilityChanged(visible: Boolean)
}

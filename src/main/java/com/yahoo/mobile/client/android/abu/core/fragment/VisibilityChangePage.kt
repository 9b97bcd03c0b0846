/*
 * Declares one callback telling a page it became visible or hidden.
 */
package com.yahoo.mobile.client.android.abu.core.fragment

interface VisibilityChangePage {
    fun onVisibilityChanged(visible: Boolean)
}

/*
 * Callbacks for a page that is swiped out of view or into view.
 */
package com.yahoo.mobile.client.android.abu.common.navigation

interface PageSwipeListener {
    fun onPageOut()
    fun onPageIn()
}

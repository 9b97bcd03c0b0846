/*
 * Lets a card react when its host page becomes visible or hidden.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

interface VisibilityChangeableCard {
    fun onHostPageVisibilityChanged(visible: Boolean)
}

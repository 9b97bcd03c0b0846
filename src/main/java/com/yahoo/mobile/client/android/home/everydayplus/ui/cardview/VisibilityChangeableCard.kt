/*
 * Lets a card receive changes in its host page's visibility as a Boolean.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

interface VisibilityChangeableCard {
    fun onHostPageVisibilityChanged(visible: Boolean)
}

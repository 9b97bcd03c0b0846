/*
 * Lets a card check subscription state and toggle notifications for a host page.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

interface SubscriptionHandler {
    fun isSubscribed(): Boolean
    fun switchNotification(hostPage: HostPage): Boolean
}

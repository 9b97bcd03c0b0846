/*
 * Exposes a subscription flag and a notification switch that takes a host page.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

interface SubscriptionHandler {
    val isSubscribed: Boolean
    fun switchNotification(hostPage: HostPage): Boolean
}

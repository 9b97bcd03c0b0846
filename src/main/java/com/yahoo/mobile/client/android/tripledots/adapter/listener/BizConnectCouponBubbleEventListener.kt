/*
 * Extends the common bubble callbacks with one for acquiring a coupon from a bubble.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface BizConnectCouponBubbleEventListener : CommonBubbleEventListener {
    fun onAcquireCouponClicked(bubble: MessageBubble)
}

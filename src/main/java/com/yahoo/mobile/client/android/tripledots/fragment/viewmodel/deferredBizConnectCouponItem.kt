/*
 * Delegates to loadBizConnectCouponItem and passes its nullable coupon item back unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem

internal suspend fun DiscoverViewModel.deferredBizConnectCouponItem(): DiscoverItem.BizConnectCoupon? = loadBizConnectCouponItem()

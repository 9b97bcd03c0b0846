/*
 * Delegates to loadStoreCouponCampaignItem and passes its nullable store coupon campaign item back
 * unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem

internal suspend fun DiscoverViewModel.deferredCouponCampaignItem(): DiscoverItem.StoreCouponCampaign? = loadStoreCouponCampaignItem()

/*
 * Delegates to loadPopularBizConnectItem and passes its nullable popular BizConnect item back
 * unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem

internal suspend fun DiscoverViewModel.deferredPopularBizConnectItem(): DiscoverItem.PopularBizConnect? = loadPopularBizConnectItem()

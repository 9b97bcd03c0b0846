/*
 * Delegates to loadNtkBannerItem and passes its nullable banner item back unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem

internal suspend fun DiscoverViewModel.deferredNtkBannerItem(): DiscoverItem.NtkBanner? = loadNtkBannerItem()

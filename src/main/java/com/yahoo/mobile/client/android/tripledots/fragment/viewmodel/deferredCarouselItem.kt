/*
 * Delegates to loadCarouselItem and passes its nullable carousel item back unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem

internal suspend fun DiscoverViewModel.deferredCarouselItem(): DiscoverItem.Carousel? = loadCarouselItem()

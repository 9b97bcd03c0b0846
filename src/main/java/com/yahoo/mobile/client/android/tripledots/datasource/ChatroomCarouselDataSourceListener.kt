/*
 * Callback contract that receives the updated list of carousel items.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem

interface ChatroomCarouselDataSourceListener {
    fun onItemsUpdated(items: List<CarouselItem>)
}

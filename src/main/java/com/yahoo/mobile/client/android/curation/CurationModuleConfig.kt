/*
 * Holds the restaurant URL pattern list that the bookmark id helpers read; call init before
 * reading the list, or check isInitialized first.
 */
package com.yahoo.mobile.client.android.curation

import com.yahoo.mobile.client.android.curation.bookmark.RestaurantUrlPattern

object CurationModuleConfig {

    fun init(restaurantUrlPatternList : List<RestaurantUrlPattern>) {
        this.restaurantUrlPatternList = restaurantUrlPatternList
    }

    fun isInitialized() = ::restaurantUrlPatternList.isInitialized

    lateinit var restaurantUrlPatternList : List<RestaurantUrlPattern>
}

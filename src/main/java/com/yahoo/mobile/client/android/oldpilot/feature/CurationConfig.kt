/*
 * Holds the restaurant URL patterns read from remote config.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import com.yahoo.mobile.client.android.curation.bookmark.RestaurantUrlPattern

data class CurationConfig(val restaurantUrlPatterns: List<RestaurantUrlPattern>)

/*
 * Builds a CurationConfig from the curation.restaurantUrlPatterns array, reading current or latest
 * values as the flag selects. Each array element is converted to a pattern, and a missing array
 * gives an empty list.
 */
@file:JvmName("CurationConfigKt")

package com.yahoo.mobile.client.android.oldpilot.feature

import com.yahoo.android.yconfig.Config
import com.yahoo.mobile.client.android.abu.core.utils.map
import com.yahoo.mobile.client.android.curation.bookmark.toRestaurantUrlPattern

fun Config.getCurationConfig(latest: Boolean): CurationConfig {
    val restaurantUrlPatterns = getJSONArray(latest, "curation.restaurantUrlPatterns")
        ?.map { it.toRestaurantUrlPattern() } ?: emptyList()
    return CurationConfig(restaurantUrlPatterns)
}

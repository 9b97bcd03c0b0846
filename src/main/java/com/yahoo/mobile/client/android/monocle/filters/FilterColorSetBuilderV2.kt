/*
 * Builds a name-to-config map of V2 filter colors. Each color() call runs its init block on a
 * fresh FilterColorBuilderV2 and stores the result.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.filters.config.FilterColorConfigV2

class FilterColorSetBuilderV2 {
    private val colorSet: MutableMap<String, FilterColorConfigV2> = mutableMapOf()

    // The receiver is a string resource id whose text names the color
    fun color(nameResId: Int, init: FilterColorBuilderV2.() -> Unit) {
        val name = string(nameResId)
        // A repeated name replaces the earlier entry, and the map keeps insertion order.
        colorSet.put(name, FilterColorBuilderV2(name).apply(init).build())
    }

    fun build(): Map<String, FilterColorConfigV2> {
        return colorSet
    }
}

package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class FilterColorSetBuilder {
    private val colorSet: MutableMap<String, FilterColorConfig> = mutableMapOf()

    // The receiver is a string resource id whose text names the color
    fun color(nameResId: Int, init: FilterColorBuilder.() -> Unit) {
        val name = string(nameResId)
        // A repeated name replaces the earlier entry, so the last definition wins.
        colorSet.put(name, FilterColorBuilder(name).apply(init).build())
    }

    /**
     * Insertion order is kept, since mutableMapOf is a LinkedHashMap.
     */
    fun build(): Map<String, FilterColorConfig> {
        return colorSet
    }
}

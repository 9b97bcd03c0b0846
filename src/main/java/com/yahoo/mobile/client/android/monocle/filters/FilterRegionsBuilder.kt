/*
 * Maps resolved region names to the area lists built by a nested FilterAreasBuilder block, keeping
 * insertion order. Reusing a region name replaces its areas but keeps its first position.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class FilterRegionsBuilder {

    private val regionAreas = LinkedHashMap<String, List<String>>()

    fun build(): LinkedHashMap<String, List<String>> = regionAreas

    fun region(nameResId: Int, initDistricts: FilterAreasBuilder.() -> Unit) {
        val builder = FilterAreasBuilder()
        builder.initDistricts()

        val areas = builder.build()
        regionAreas[string(nameResId)] = areas
    }
}

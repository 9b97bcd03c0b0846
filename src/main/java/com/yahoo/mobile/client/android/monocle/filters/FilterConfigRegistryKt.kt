/*
 * Top-level entry points for the filter DSLs: each one creates a fresh builder, runs the init
 * block on it and returns what build() produces. JvmName sets the class name that Java callers use
 * to reach these functions.
 */
@file:JvmName("FilterConfigRegistryKt")

package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.filters.config.FilterColorConfigV2
import java.util.LinkedHashMap

fun filterSections(init: FilterSectionsBuilder.() -> Unit): List<FilterSectionConfig> {
    return FilterSectionsBuilder().apply(init).build()
}

fun filterColors(init: FilterColorSetBuilder.() -> Unit): Map<String, FilterColorConfig> {
    return FilterColorSetBuilder().apply(init).build()
}

fun filterColorsV2(init: FilterColorSetBuilderV2.() -> Unit): Map<String, FilterColorConfigV2> {
    return FilterColorSetBuilderV2().apply(init).build()
}

fun filterRegions(init: FilterRegionsBuilder.() -> Unit): LinkedHashMap<String, List<String>> {
    return FilterRegionsBuilder().apply(init).build()
}

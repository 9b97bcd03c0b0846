/*
 * Collects filter options in call order and resolves each name resource to text at once through
 * string(). option returns the builder for chaining, and build hands back the backing list itself.
 */
package com.yahoo.mobile.client.android.monocle.filters

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class FilterOptionsBuilder {

    private val options = mutableListOf<FilterOptionConfig>()

    fun build(): List<FilterOptionConfig> = options

    fun option(@StringRes nameResId: Int, @IdRes id: Int): FilterOptionsBuilder {
        options.add(FilterOptionConfig(string(nameResId), id))
        return this
    }
}

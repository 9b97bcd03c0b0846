/*
 * Collects area names in call order, turning each string resource id into its text as it is added;
 * build() returns the collected names.
 */
package com.yahoo.mobile.client.android.monocle.filters

import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class FilterAreasBuilder {
    private val areas: MutableList<String> = mutableListOf()

    fun area(@StringRes nameResId: Int) {
        areas.add(string(nameResId))
    }

    fun build(): List<String> = areas
}

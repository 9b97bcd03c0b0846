/*
 * Contract for a mutable set of UI filters that is read by type, copied from another set, and
 * updated or queried by id.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

interface IMNCUiFilterSet {
    fun getData(type: MNCUiFilter.Type): List<MNCUiFilter>
    fun copyFrom(filterSet: IMNCUiFilterSet)
    fun isActivated(id: Int): Boolean
    fun updateFilter(id: Int, name: String, isAdd: Boolean = true)
    fun hasSort(id: Int): Boolean
    fun findSelection(ids: List<Int>): Int?
}

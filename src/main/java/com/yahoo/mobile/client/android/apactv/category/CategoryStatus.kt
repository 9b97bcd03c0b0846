/*
 * Either a new category page list or no list at all.
 */
package com.yahoo.mobile.client.android.apactv.category

sealed class CategoryStatus {
    class Update(val config: List<CategoryPage>) : CategoryStatus()
    object None : CategoryStatus()
}

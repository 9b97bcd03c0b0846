/*
 * Outer wrapper holding an optional ExploreCategoriesResult, which is null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class ExploreCategoriesResultData(val result: ExploreCategoriesResult? = null)

/*
 * Wraps a DeclaredCategoryResult in a single result field that cannot be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class DeclaredCategoryResultData(
    val result: DeclaredCategoryResult
)

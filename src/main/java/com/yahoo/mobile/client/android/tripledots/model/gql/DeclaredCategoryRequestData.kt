/*
 * Middle layer of the request body, placing the category result under data.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class DeclaredCategoryRequestData(
    val data: DeclaredCategoryResult
)

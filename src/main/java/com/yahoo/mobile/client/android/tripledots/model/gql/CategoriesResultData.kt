/*
 * Wraps a categories result in a nullable result field.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

class CategoriesResultData(
        val result: CategoriesResult? = null
)

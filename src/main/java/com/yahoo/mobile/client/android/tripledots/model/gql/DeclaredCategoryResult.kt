/*
 * Innermost layer holding the declaredCategory list, which the type allows to be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class DeclaredCategoryResult(
    val declaredCategory: List<DeclaredCategory>?
)

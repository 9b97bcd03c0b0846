/*
 * Builds the nested request body templateVariableValues.data.declaredCategory from a list of
 * categories.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class DeclaredCategoryRequestBody(
    val templateVariableValues: DeclaredCategoryRequestData
) {
    companion object {
        /**
         * Wraps the given list three levels deep without copying or filtering; an empty list stays
         * empty.
         */
        fun create(list: List<DeclaredCategory>): DeclaredCategoryRequestBody {
            return DeclaredCategoryRequestBody(
                DeclaredCategoryRequestData(
                    DeclaredCategoryResult(
                        list
                    )
                )
            )
        }
    }
}

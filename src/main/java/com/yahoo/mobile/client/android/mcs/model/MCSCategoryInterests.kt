/*
 * Groups a dimension name with its list of interests; both may be null.
 */
package com.yahoo.mobile.client.android.mcs.model

data class MCSCategoryInterests(
    val dimension: String? = null,
    val interests: List<MCSInterest>? = null
)

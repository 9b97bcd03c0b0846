/*
 * Wraps the optional status of a keyword history result.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlKeywordHistoryResult(
    val status: GqlStatus? = null
)

/*
 * Holds past search keywords from the assist response; the list defaults to null.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlAssistKeywordHistory(
    val keywords: List<String>? = null
)

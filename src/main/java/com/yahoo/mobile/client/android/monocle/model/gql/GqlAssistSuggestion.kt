/*
 * One suggested keyword from the assist response, with an optional image.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlAssistSuggestion(
    val image: String? = null,
    val keyword: String? = null
)

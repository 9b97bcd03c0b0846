/*
 * One promotion entry from the assist response: display text and a link.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlAssistPromotion(
    val text: String? = null,
    val link: String? = null
)

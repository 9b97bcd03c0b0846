/*
 * Four required strings that describe one product click, none nullable.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee

data class FeebeeProductClickBody(
    val title: String,
    val url: String,
    val type: String,
    val providerId: String
)

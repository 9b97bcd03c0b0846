/*
 * Holds the source button label, null unless a factory supplies one.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductSourceButtonPresentSpec(
    val text: String? = null
)

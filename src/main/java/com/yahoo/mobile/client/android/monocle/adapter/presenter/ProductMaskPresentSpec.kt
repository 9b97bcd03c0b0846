package com.yahoo.mobile.client.android.monocle.adapter.presenter

/**
 * Text shown as a mask on a product
 */
data class ProductMaskPresentSpec(val text: String? = null)

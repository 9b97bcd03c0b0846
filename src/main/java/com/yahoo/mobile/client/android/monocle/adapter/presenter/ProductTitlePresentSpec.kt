/*
 * Carries the product title text, which may be null, for display.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductTitlePresentSpec(val name: String?)

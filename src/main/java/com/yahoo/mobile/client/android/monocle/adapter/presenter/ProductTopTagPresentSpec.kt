/*
 * Wraps an optional TagSpec for a product's top tag, null by default.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductTopTagPresentSpec(val tagSpec: TagSpec? = null)

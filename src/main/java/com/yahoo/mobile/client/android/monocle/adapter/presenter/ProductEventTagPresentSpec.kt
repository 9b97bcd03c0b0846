/*
 * Wraps the optional tag shown for an item's event; null means no tag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductEventTagPresentSpec(
        val tagSpec: TagSpec? = null
)

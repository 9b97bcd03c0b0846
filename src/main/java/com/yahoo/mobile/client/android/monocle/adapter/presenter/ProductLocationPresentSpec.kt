/*
 * Holds the optional location tag for a product; a null tagSpec means no tag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductLocationPresentSpec(
    val tagSpec: TagSpec? = null
)

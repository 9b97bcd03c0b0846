/*
 * Builds a title spec by copying the product's title unchanged.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class ProductTitlePresentSpecFactory {

    fun create(product: MNCProduct) = ProductTitlePresentSpec(product.title)

}

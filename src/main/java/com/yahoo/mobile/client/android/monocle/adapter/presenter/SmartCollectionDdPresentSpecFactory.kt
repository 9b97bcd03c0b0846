/*
 * Copies a product's smartCollection, null included, into a new spec on each call and keeps no
 * state.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class SmartCollectionDdPresentSpecFactory {
    fun create(product: MNCProduct) : SmartCollectionDdPresentSpec = SmartCollectionDdPresentSpec(product.smartCollection)
}

/*
 * Keeps a process-wide list of up to four products picked for comparison. Adding, removing and
 * clearing change the list and then send a local broadcast so other components can resync. Adding
 * broadcasts only when the product was actually added. Duplicates and removals are matched with
 * equals, and only products with an id and a default image URL are accepted.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

object MNCProductsComparisonManager {
    private const val MAX_SIZE: Int = 4
    private val products: MutableList<MNCProduct> = mutableListOf()

    fun addProduct(product: MNCProduct) {
        // With three products stored, a fourth is accepted; with four, any further add is ignored,
        // as is a product already in the list.
        if (isReachLimitedSize || products.contains(product)) {
            return
        }
        if (isValid(product)) {
            products.add(product)
            requestProductsComparisonSync()
        }
    }

    fun clear() {
        products.clear()
        requestProductsComparisonSync()
    }

    val isEmpty: Boolean
        get() = products.isEmpty()
    val isReachLimitedSize: Boolean
        get() = products.size >= MAX_SIZE
    val productCount: Int
        get() = products.size
    val productIds: List<String>
        get() = products.map { it.id }

    /**
     * Returns true when any stored product has no title, no delivery types or no filter tags; an
     * empty list returns false.
     */
    fun shouldFetchData(): Boolean {
        if (products.isEmpty()) {
            return false
        }
        for (product in products) {
            if (product.title.isNullOrEmpty() ||
                product.deliveryTypes.isEmpty() ||
                product.filterTags.isEmpty()
            ) {
                return true
            }
        }
        return false
    }

    fun getProducts(): List<MNCProduct> {
        return products.take(MAX_SIZE)
    }

    fun isProductContains(product: MNCProduct): Boolean {
        return products.contains(product)
    }

    fun isValid(product: MNCProduct): Boolean {
        return product.id.isNotEmpty() && product.defaultImageUrl?.isNotEmpty() == true
    }

    fun removeProduct(product: MNCProduct) {
        products.remove(product)
        // Broadcasts even if the product was not in the list; clear does the same on an empty
        // list.
        requestProductsComparisonSync()
    }

    private fun requestProductsComparisonSync() {
        val context = ContextRegistry.getApplicationContext()
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        // Sent through the application context's LocalBroadcastManager, so only receivers in this
        // process registered for this exact action string get it.
        localBroadcastManager.sendBroadcast(
            Intent(
                "action_request_comparsion_products"
            )
        )
    }
}

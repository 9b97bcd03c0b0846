/*
 * Gives tests read access to whatever adapter the wrapped RecyclerView holds, casting it to the
 * list adapter type each query needs. Every call goes through requireAdapter, so a missing adapter
 * throws IllegalStateException and an adapter of the wrong type throws ClassCastException.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

/**
 * This class is used in testing only. It should NOT be referenced anywhere else.
 */
@VisibleForTesting
class MNCAdapterTestHelper(private val recyclerView: RecyclerView) {
    private fun requireAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return recyclerView.adapter ?: throw IllegalStateException("adapter is null")
    }

    fun getItemCount(): Int {
        return requireAdapter().itemCount
    }

    fun getUniqueItemCount(): Int {
        return (requireAdapter() as ProductListAdapter).uniqueItemCount
    }

    fun getProduct(position: Int): MNCProduct? {
        // Returns null both when getOrNull finds nothing at the position and when the item there
        // is not an MNCProduct.
        return (requireAdapter() as ProductListAdapter).getOrNull(position) as? MNCProduct
    }

    fun getProductStartIndex(): Int {
        return (requireAdapter() as ProductListAdapter).getProductStartIndex()
    }

    fun getSeller(position: Int): MNCSeller? {
        return (requireAdapter() as MerchantListAdapter).getItem(position)
    }
}

/*
 * A bound, one-argument function reference to SuperHomeTabViewModel.accumulateLoadMoreNewItems.
 * invoke casts the stored receiver back to the view model and forwards the item list, returning
 * whether the for-you feed count has reached its limit.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

import kotlin.jvm.internal.FunctionReferenceImpl

private class AccumulateLoadMoreNewItemsFunction(viewModel: SuperHomeTabViewModel) : FunctionReferenceImpl(
    1,
    viewModel,
    SuperHomeTabViewModel::class.java,
    "accumulateLoadMoreNewItems",
    "accumulateLoadMoreNewItems(Ljava/util/List;)Z",
    0,
), (List<StreamAdapterItem>) -> Boolean {
    override fun invoke(items: List<StreamAdapterItem>): Boolean =
        (receiver as SuperHomeTabViewModel).accumulateLoadMoreNewItems(items)
}

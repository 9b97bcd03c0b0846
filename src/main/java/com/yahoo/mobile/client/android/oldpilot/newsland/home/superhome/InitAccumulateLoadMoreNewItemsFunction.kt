/*
 * Wraps the view model's accumulateLoadMoreNewItems as a function object: invoking it with stream
 * items forwards to that bound reference and returns its Boolean.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

internal class InitAccumulateLoadMoreNewItemsFunction(
    private val viewModel: SuperHomeTabViewModel
) : (List<StreamAdapterItem>) -> Boolean by viewModel::accumulateLoadMoreNewItems

/*
 * Exposes getNextLoadSize as an (Int) -> Int function that delegates to the view model.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

internal class NextGetNextLoadSizeFunction(
    private val viewModel: SuperHomeTabViewModel
) : (Int) -> Int by viewModel::getNextLoadSize

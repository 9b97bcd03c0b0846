/*
 * Exposes checkSessionValid as a (String?) -> Boolean function that delegates to the view model.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

internal class NextCheckSessionValidFunction(
    private val viewModel: SuperHomeTabViewModel
) : (String?) -> Boolean by viewModel::checkSessionValid

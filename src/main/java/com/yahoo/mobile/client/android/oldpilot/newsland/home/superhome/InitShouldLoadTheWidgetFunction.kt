/*
 * Exposes shouldLoadTheWidget as a (String?) -> Boolean function that delegates to the view model.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

internal class InitShouldLoadTheWidgetFunction(
    private val viewModel: SuperHomeTabViewModel
) : (String?) -> Boolean by viewModel::shouldLoadTheWidget
